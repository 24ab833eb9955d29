#!/usr/bin/env bash
# Android part of the Maven build; exec-maven-plugin runs it in generate-sources.
# In:  target/aars.txt (every AAR, from dependency:build-classpath), src/main/AndroidManifest.xml, src/main/res
# Out: target/classes/                      classes of every AAR (so javac and the tests see them)
#      target/generated-sources/r/          R.java of the app, of APP_PACKAGES and of each AAR that uses its R
#      target/android/resources.ap_         compiled resources + manifest: Robolectric's binary resources
#      target/test-classes/com/android/tools/test_config.properties   tells Robolectric where they are
set -eu
cd "$(dirname "$0")/.."
APP_PACKAGES=com.galvolia                     # more Java packages of the app that use R unqualified (':'-separated)
FW=/usr/share/android-framework-res/framework-res.apk
T=$PWD/target A=$PWD/target/android R=$PWD/target/generated-sources/r

# 0. Debian's aapt (v1) and API 29 framework resources, once per machine
if ! command -v aapt >/dev/null || [ ! -f $FW ]; then
  SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
  $SUDO apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq aapt android-framework-res >/dev/null
fi
rm -rf $A $R
mkdir -p $A/aar $A/ids/values $A/fw/res/values $R $T/classes $T/test-classes/com/android/tools

# 1. unpack the AARs: their classes into target/classes, their res/ for aapt
res=() pkgs=$APP_PACKAGES
for aar in $(tr ':' ' ' < $T/aars.txt); do
  d=$A/aar/$(basename $aar .aar)
  unzip -qo $aar -d $d
  for j in $d/classes.jar $d/libs/*.jar; do if [ -f $j ]; then unzip -qo $j -d $T/classes; fi; done
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -z "$p" ] || [ "$(unzip -p $d/classes.jar | grep -ac "${p//.//}/R\\$")" = 0 ] || pkgs=$pkgs:$p
  [ -z "$(ls -A $d/res 2>/dev/null)" ] || res+=(-S $d/res)
done
rm -rf $T/classes/META-INF

# 2. AARs are made for aapt2 and a newer framework: adapt them to aapt 1 and API 29's framework-res
rm -rf $A/aar/*/res/*-v3[0-9]*                     # API 30+ folders name framework resources API 29 lacks
sed -i -E -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen">\2</item>#g' \
  $A/aar/*/res/values*/*.xml
{ echo '<resources>'                               # aapt 1 wants an id declared before an @id/ use
  { awk '$2 == "id" { print $3 }' $A/aar/*/R.txt; grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res | cut -d/ -f2; } \
    | sort -u | sed 's#.*#<item type="id" name="&"/>#'
  echo '</resources>'; } > $A/ids/values/ids.xml
# <macro> (material >= 1.8): put each value where it is used, drop the definitions
grep -ho '<macro name="[^"]*">[^<]*</macro>' $A/aar/*/res/values/*.xml \
  | sed -E 's#<macro name="([^"]*)">([^<]*)</macro>#s|@macro/\1([<"])|\2\\1|g#' > $A/macros.sed
grep -rlZ -e '@macro/' -e '<macro ' $A/aar/*/res | xargs -0r sed -i -E -f $A/macros.sed -e '/<macro /d'
# android:lStar (API 31, used by androidx.core >= 1.7) at its real id, in a second "android" package
echo '<manifest package="android"/>' > $A/fw/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' \
  > $A/fw/res/values/attrs.xml
aapt package -f -x -M $A/fw/AndroidManifest.xml -S $A/fw/res -F $A/fw.apk

# 3. one aapt run: R.java for every package (same ids) and the resource apk; the first -S wins, so app res first
assets=(); [ ! -d src/main/assets ] || assets=(-A src/main/assets)
if ! aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW -I $A/fw.apk \
     -S src/main/res "${res[@]}" -S $A/ids "${assets[@]}" --extra-packages $pkgs \
     -J $R -F $A/resources.ap_ > $A/aapt.log 2>&1; then
  grep -v 'ResourceType W' $A/aapt.log; exit 1
fi
grep -v 'ResourceType W' $A/aapt.log || true       # W lines only say that fw.apk is not a whole framework

# 4. Robolectric (binary resources) reads this from the test class path
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$A/resources.ap_
PROPS
