#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path and runs aapt:
# R for the app and every package whose R the code reads, and the resources apk for Robolectric.
# Usage: tools/android-resources.sh <target dir> [R output dir] [resources apk]
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=${1:-$root/target}
rdir=${2:-$target/generated-sources/r}
apk=${3:-$target/resources.ap_}
aars=$target/aars
unpacked=$target/aar
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$unpacked" "$target/classes" "$target/aar-classes" "$target/test-aar-classes" "$target/empty-sourcepath" "$rdir"

# the app's own packages whose R the code imports
packages=(
  com.huawei.music.local.library com.huawei.music.local.musicbase com.huawei.music.playback
  com.huawei.music.local.content com.huawei.music.local.common com.huawei.music.common.system
  com.huawei.music.common.view com.huawei.music.localaudiomanager com.huawei.music.lite unnamed
)

res_args=(-S "$root/src/main/res")
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt 1 does not read <id name="x"/> in values
    if [ -d "$dir/res/values" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
    case "$name" in
      monitor-*|test-core-*) classes_dest=$target/test-aar-classes ;;
      *) classes_dest=$target/aar-classes ;;
    esac
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$classes_dest"; fi
    touch "$dir/.done"
  fi
  case "$name" in monitor-*|test-core-*) continue ;; esac
  pkg=$(unzip -p "$aar" AndroidManifest.xml | tr '\n' ' ' | sed -nE 's/.*<manifest[^>]*package="([^"]+)".*/\1/p')
  [ -n "$pkg" ] && packages+=("$pkg")
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done

extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$rdir" --extra-packages "$extra" \
  -F "$apk"
# the AARs' classes go on the compile class path, the test AARs' on the test class path
cp -r "$target/aar-classes/." "$target/classes/"
mkdir -p "$target/test-classes"; cp -r "$target/test-aar-classes/." "$target/test-classes/"
