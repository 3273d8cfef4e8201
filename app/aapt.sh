#!/bin/bash
# Makes every R (the app's, under both of its packages, and each Android library's) and
# target/resources.ap_ (the compiled resources Robolectric loads) with Debian's aapt, from
# src/main/res first (it wins a clash) and then the libraries' resources that
# android-libs/unpack.sh fixed for aapt 1.
# Usage: aapt.sh <framework-res.apk> <folder for the generated R sources>
set -euo pipefail
cd "$(dirname "$0")"
framework=$1
out=$2
libs=../android-libs/target/aar
args=()
[ -d ../src/main/res ] && args+=(-S ../src/main/res)
while read -r dir; do args+=(-S "$dir"); done < "$libs/res-dirs.txt"
mkdir -p "$out"
aapt package -f -m --auto-add-overlay \
  -M ../src/main/AndroidManifest.xml -I "$framework" "${args[@]}" \
  -J "$out" -F target/resources.ap_ \
  --extra-packages "com.ellenia.direto:$(paste -sd: "$libs/packages.txt")"
