#!/usr/bin/env bash
# Makes com.nortatec.R (and the R of each support AAR) and the resource table that Robolectric reads.
# $1: the build folder (target), $2: the framework-res.apk to link against.
set -euo pipefail
target=$1; framework=$2; base=$(cd "$(dirname "$0")" && pwd)
res=(-S "$base/src/main/res"); pkgs=()
for aar in "$target"/aar/*/; do
  case $aar in */androidx.test.*/) continue;; esac
  [ -d "$aar/res" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] || continue
  res+=(-S "$aar/res"); pkgs+=("$pkg")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
