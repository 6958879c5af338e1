# Unpacks the AARs (classes for javac and the tests, res for aapt) and builds R and the resource package.
set -e
cd target
rm -rf aar aar-jars aar-classes && mkdir -p aar aar-jars aar-classes generated-sources/r
RES=""; PKGS=""
for f in aars/*.aar; do
  n=$(basename $f .aar)
  unzip -q -o $f -d aar/$n
  cp aar/$n/classes.jar aar-jars/$n.jar
  unzip -q -o aar/$n/classes.jar -d aar-classes
  if [ -d aar/$n/res ] && [ -n "$(ls aar/$n/res)" ]; then
    RES="$RES -S aar/$n/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/$n/AndroidManifest.xml | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${PKGS#:} \
  -J generated-sources/r -F resources.ap_
