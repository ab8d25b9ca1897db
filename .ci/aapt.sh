#!/usr/bin/env bash
# Unpacks every AAR into target/aar/, puts its classes into target/classes, patches the three
# spots Debian's aapt can't read, and lets aapt make R for the app packages and the AARs.
set -euo pipefail
target=$1; framework=$2; packages=$3
base=$(cd "$target/.." && pwd)
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/aapt"
res_dirs=()
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar); dir="$target/aar/$name"
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -d "$target/classes"
  done
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i \
      -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
      -e 's|\(<attr name="android:[^"]*"\) format="[^"]*"|\1|g' \
      -e 's|<attr format="[^"]*" \(name="android:[^"]*"\)|<attr \1|g' \
      -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' {} +
    res_dirs+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_dirs[@]}" "${assets[@]}" \
  -I "$framework" \
  -J "$target/generated-sources/aapt" \
  -F "$target/app-resources.ap_" \
  --extra-packages "$packages"
