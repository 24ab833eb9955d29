/*
 * Array adapter that inflates file_adapter_row itself in getView, so the superclass gets 0 as its
 * resource id.
 */
package com.ai.phonemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists files with their name and, below it, the full path.
 */
public class FileAdapter extends ArrayAdapter<File> {

    public FileAdapter(Context context, ArrayList<File> files) {
        super(context, 0, files);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflates only when no recycled row is offered; a reused row keeps its layout and
            // just gets new text.
            view = LayoutInflater.from(getContext()).inflate(R.layout.file_adapter_row, parent, false);
        }
        File file = getItem(position);
        ((TextView) view.findViewById(R.id.file_name)).setText(file.getName());
        ((TextView) view.findViewById(R.id.file_path)).setText(file.getAbsolutePath());
        return view;
    }
}
