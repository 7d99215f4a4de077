#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar (classes into target/classes, res/ to aapt),
# generates R with Debian's aapt and writes Robolectric's test_config.properties.
set -e
T=$PWD/target
M=$PWD/src/main
mkdir -p $T/classes $T/generated-sources/r $T/aar-res $T/test-classes/com/android/tools
RES="-S $M/res"
PKGS=com.bralador.pqbos
for a in $T/aar/*.aar; do
  [ -f "$a" ] || continue
  d=$T/aar-res/$(basename $a .aar)
  rm -rf $d
  unzip -q -o $a -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $T/classes -x 'META-INF/*'
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    # aapt1 rejects <id name="x"/> and attributes newer than its framework.
    find $d/res -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/' -e '/android:lStar/d' {} +
    RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M $M/AndroidManifest.xml $RES \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages $PKGS
cat > $T/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$T/resources.ap_
android_merged_manifest=$M/AndroidManifest.xml
android_custom_package=com.bralador.pqandroid
END
