#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs (classes and res, jetified where they
# still use android.support), runs aapt for R/R2 and the resource APK Robolectric loads, and copies
# src/main/java less the files in build/left-out.txt to target/filtered-src.
set -euo pipefail
T=target
JETCP="$1"
FW=/usr/share/android-framework-res/framework-res.apk
if [ "$(ls $T/aar)" != "$(cat $T/aarx/.done 2>/dev/null)" ]; then
  rm -rf $T/aarx $T/aar-classes; mkdir -p $T/aarx $T/aar-classes
  for f in $T/aar/*.aar; do
    n=$(basename "$f" .aar)
    case $n in refresh-layout-kernel-*|refresh-footer-ball-*|rxlifecycle-components-*|jiaozivideoplayer-*)
      java -cp "$JETCP" build/Jetify.java "$f" $T/aarx/$n.aar; f=$T/aarx/$n.aar;; esac
    mkdir -p $T/aarx/$n
    unzip -qo "$f" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d $T/aarx/$n || true
  done
  for j in $T/aarx/*/classes.jar $T/aarx/*/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/aar-classes -x 'META-INF/*' || true
  done
  # aapt 10 rejects four things in these res trees (see ../shared/maps/thirdparty.md §2)
  find $T/aarx -path '*/res/values*/*.xml' -print0 | xargs -0 sed -i -E \
    -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
    -e '/<attr name="android:lStar"\/>/d'
  m=$(ls -d $T/aarx/material-*/res/values)
  printf '<resources>\n<item type="id" name="material_clock_period_am_button"/>\n<item type="id" name="material_timepicker_ok_button"/>\n</resources>\n' > $m/ids-fix.xml
  ls $T/aar > $T/aarx/.done
fi
# a fresh output folder holding the AAR classes, so that no class of a left-out file stays
rm -rf $T/classes; cp -al $T/aar-classes $T/classes
# R for the app's packages and for each AAR with resources
pk="com.lanvivia.voicemodel:com.lornelia.gamestream.core:com.beltetra.matisse:com.lornelia.dlbaselib:cn.valronor.sdk"
S=()
for d in $T/aarx/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    S+=(-S "$d/res")
    pk="$pk:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" "${A[@]}" \
  --auto-add-overlay -I $FW --extra-packages "$pk" -F $T/resources.ap_
sed -i -E 's#(public static final int ColorStateListItem_lStar = ([0-9]+);)#\1 public static final int ColorStateListItem_android_lStar = \2;#' \
  $T/generated-sources/r/androidx/core/R.java
for p in com/fenreren/cloud com/lanvivia/voicemodel; do
  sed 's/public final class R {/public final class R2 {/' $T/generated-sources/r/$p/R.java > $T/generated-sources/r/$p/R2.java
done
# the sources that compile: all but the left-out list
rm -rf $T/filtered-src; mkdir -p $T/filtered-src; cp -r src/main/java/. $T/filtered-src/
{ grep -v -e "^#" -e "^\s*$" build/left-out.txt || true; } | sed 's#^src/main/java/##' | (cd $T/filtered-src && xargs -r -d '\n' rm -f)
# where Robolectric finds the resources
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.fenreren.cloud
P
