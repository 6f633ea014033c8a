#!/usr/bin/env bash
# Puts the AARs' classes on the class path and packages the Android resources with Debian's aapt.
# Arguments: aar folder, classes folder, R source folder, framework-res.apk, target folder.
set -euo pipefail
aars=$1 classes=$2 rdir=$3 framework=$4 target=$5
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$classes" "$rdir" "$target/aar-jars"
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  work="$target/aar-jars/$name"
  [ -f "$work.done" ] && continue
  rm -rf "$work" && mkdir -p "$work"
  (cd "$work" && jar xf "$aar" classes.jar libs 2>/dev/null || true)
  for jarfile in "$work"/classes.jar "$work"/libs/*.jar; do
    [ -f "$jarfile" ] && (cd "$classes" && jar xf "$jarfile")
  done
  touch "$work.done"
done
rm -rf "$classes/META-INF/versions"
aapt package -f -m -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" -I "$framework" \
  -J "$rdir" --custom-package com.radiusnetworks.flybuy.sdk.pickup --extra-packages com.selnonex.olopay:androidx.startup:androidx.work \
  --non-constant-id -F "$target/resources.ap_"
