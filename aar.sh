# Makes R and the resource table from the app's res and the unpacked AARs
set -e
cd target
res=
for a in aar/*.aar; do
  d=${a%.aar}
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d classes; done
  [ ! -d "$d/res" ] || res="$res -S $d/res"
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  --extra-packages android.support.v7.appcompat:com.google.android.gms \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_
