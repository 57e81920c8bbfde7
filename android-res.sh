# Compiles the app's and the libraries' Android resources with Debian's aapt into R.java and
# the resource APK, unpacks the libraries' classes, and tells Robolectric where both are.
set -euo pipefail
T=$PWD/target M=src/main/AndroidManifest.xml
pkg() { grep -o '[[:space:]]package="[^"]*"' "$1" | head -1 | cut -d'"' -f2; }
res=() pkgs=()
for aar in "$T"/aar/*.aar; do
  d=${aar%.aar}; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(pkg "$d/AndroidManifest.xml")")
done
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M $M -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
printf '%s\n' "android_merged_manifest=$PWD/$M" "android_resource_apk=$T/resources.ap_" \
  "android_custom_package=$(pkg $M)" > "$T/test-classes/com/android/tools/test_config.properties"
