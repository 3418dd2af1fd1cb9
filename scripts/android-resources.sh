#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts the classes of every unpacked AAR on the class path,
# links the app's and the AARs' resources with aapt (which writes the R classes and target/resources.ap_),
# and tells Robolectric where that resource APK and the manifest are.
#   usage: android-resources.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aar
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=()
packages=()
for aar in "$aars"/*.aar; do
  # Each AAR gets a folder of its own: several hold files of the same names.
  dir=${aar%.aar}
  name=$(basename "$dir")
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  fi
  # androidx.test:monitor is needed by Robolectric alone: its classes go on the test class path only.
  case $name in androidx.test.monitor*) out=$target/test-classes ;; *) out=$target/classes ;; esac
  # the mark lives beside the classes, so that a deleted target/classes gets them again
  if [ ! -e "$out/.aar-$name" ]; then
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      # unzip exits with 11 for a jar that holds nothing but META-INF (support-v4 and such)
      [ ! -f "$jar" ] || unzip -qqo "$jar" -x 'META-INF/*' -d "$out" || [ $? -eq 11 ]
    done
    touch "$out/.aar-$name"
  fi
  [ "$out" = "$target/test-classes" ] && continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
packages+=(com.obvefen.core com.obvefen.identity)
extra=$(IFS=:; echo "${packages[*]}")

app_res=()
[ -d "$base/src/main/res" ] && app_res=(-S "$base/src/main/res")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  "${app_res[@]}" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  --custom-package com.vellalia.app \
  --extra-packages "$extra" \
  -F "$target/resources.ap_"

# The first commit holds com.vellalia.app.Manifest (the C2D_MESSAGE permission) itself.
rm -f "$target/generated-sources/r/com/vellalia/app/Manifest.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.vellalia.app
PROPS
