#!/usr/bin/env bash
# Build step (run by Maven in generate-resources): unpacks the AARs that Maven copied to
# target/aars, puts their classes into target/classes, and has Debian's aapt make R for the app and
# each library, and the resource apk that Robolectric loads (target/app-resources.apk).
set -euo pipefail
cd "$(dirname "$0")"
unpacked=target/aar-unpacked
gen=target/generated-sources/r
rm -rf "$unpacked" "$gen"
mkdir -p "$unpacked" "$gen" target/classes
res=()
packages=()
for aar in target/aars/*.aar; do
  dir="$unpacked/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  # META-INF stays: Kotlin needs the .kotlin_module files
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  if [ -d "$dir/res" ]; then
    # aapt 10 knows neither the <id> tag nor android:lStar (API 31)
    find "$dir/res" -path '*/values*' -name '*.xml' \
      -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e '/android:lStar/d' {} +
    res+=(-S "$dir/res")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --extra-packages "$extra" \
  -F target/app-resources.apk
javac -nowarn -d target/classes $(find "$gen" -name R.java)
