#!/usr/bin/env bash
# Puts the classes of the AAR dependencies on the class paths and makes R and the resource
# package with Debian's aapt. Run by Maven in generate-sources: $1 = target dir, $2 = R source dir.
set -euo pipefail
target=$1; rdir=$2; base=$(cd "$(dirname "$0")/.." && pwd)
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$fw" ]; then
    [ "$(id -u)" = 0 ] || { echo "needs: apt-get install -y aapt android-framework-res" >&2; exit 1; }
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
x=$target/aar-x; assets=$target/merged-assets
rm -rf "$x" "$assets" "$rdir"; mkdir -p "$x" "$assets" "$rdir" "$target/classes" "$target/test-classes"
res_args=(); pkgs=()
unpack_jars() { # $1 aar dir, $2 destination classes dir
    for j in "$1"/classes.jar "$1"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
    return 0
}
for aar in "$target"/aar/main/*.aar; do
    d=$x/$(basename "$aar" .aar); unzip -qo "$aar" -d "$d"
    unpack_jars "$d" "$target/classes"
    if [ -d "$d/res" ]; then
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$d/res")
    fi
    [ -d "$d/assets" ] && cp -r "$d/assets/." "$assets/"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
done
for aar in "$target"/aar/test/*.aar; do
    [ -f "$target/aar/main/$(basename "$aar")" ] && continue
    d=$x/test-$(basename "$aar" .aar); unzip -qo "$aar" -d "$d"
    unpack_jars "$d" "$target/test-classes"
done
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$assets/"
extra=$(IFS=:; echo "com.draviza.mediation.mopub${pkgs[*]:+:${pkgs[*]}}")
aapt package -f -m --auto-add-overlay --no-crunch -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
    -S "$base/src/main/res" "${res_args[@]}" -A "$assets" -J "$rdir" --extra-packages "$extra" \
    -F "$target/resources.ap_"
