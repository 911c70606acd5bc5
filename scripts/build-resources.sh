#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml). Unpacks every AAR's classes into target/classes,
# then one aapt call compiles our resources with the AARs' ones into R classes and
# target/resources.ap_, the resource apk that Robolectric loads (assets included).
# Usage: build-resources.sh <folder of AARs> <folder for generated R sources>
set -euo pipefail
cd "$(dirname "$0")/.."
aars=$(cd "$1" && pwd)
rdir=$2
work=$(pwd)/target/aar-unpacked
classes=$(pwd)/target/classes
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$work" "$rdir"
mkdir -p "$work" "$rdir" "$classes"

res_args=()
packages=()
for aar in "$aars"/*.aar; do
    dir=$work/$(basename "$aar" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$classes" && jar xf "$jar")
    done
    rm -rf "$classes/META-INF"
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res_args[@]}" -A src/main/assets \
    --extra-packages "$extra" -J "$rdir" -F target/resources.ap_
