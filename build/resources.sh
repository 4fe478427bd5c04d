#!/usr/bin/env bash
# Unpacks the support library, constraint-layout and volley AARs that Maven copied to target/aar,
# puts their classes on the class path (target/classes; the test-only ones in target/test-classes)
# and runs aapt once over the app's res and theirs: R for the app and each library, and
# target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
out=${1:-target}
mkdir -p $out/classes $out/test-classes $out/generated-sources/r
res=() packages=()
for kind in main test; do
  for aar in $out/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    dir=$out/aar-unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    classes=$out/classes; [ $kind = test ] && classes=$out/test-classes
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $classes
    [ $kind = test ] && continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  done
done
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $out/generated-sources/r -F $out/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
