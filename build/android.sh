#!/usr/bin/env bash
# The build steps Maven has no plugin for, run by the pom at generate-sources: unpacks the AARs
# (their classes into target/classes, the test ones into target/test-classes), makes R and the
# binary resources with aapt, writes Robolectric's test_config.properties and compiles the app's
# JNI library with the server settings.
# Arguments: framework-res.apk, java.home, list base address, content base address, developer key.
set -euo pipefail
framework=$1 jdk=$2
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/native
res=() pkgs=()
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in $T/aar/$scope/*.aar; do
    d=$T/aar/unpacked/$(basename "$aar" .aar)
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d $out -x 'META-INF/*'; fi
    done
    if [ $scope = main ]; then
      if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors --no-crunch \
  -M src/main/AndroidManifest.xml -I "$framework" -J $T/generated-sources/r \
  --extra-packages "$extra" -F $T/resources.ap_ -S src/main/res "${res[@]}"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=in.alrora.Sads
PROPS
g++ -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" \
  -DAPP_DIR="\"$3\"" -DCONTENT_DIR="\"$4\"" -DYOUTUBE_KEY="\"$5\"" \
  src/main/cpp/native-lib.cpp -o $T/native/libnative-lib.so
