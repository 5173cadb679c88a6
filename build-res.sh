#!/bin/bash
# Unpacks the AARs that Maven copied (classes onto the class path, res for aapt), then runs aapt
# once to make R for the app and every library package, and the resource package Robolectric reads.
set -e
base=$1; target=$2; frameworkres=$3; name=$4
x=$target/aar/x
mkdir -p "$x"
unpack() { # scope, classes dir
  for aar in "$target"/aar/$1/*.aar; do
    [ -e "$aar" ] || continue
    d=$x/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -qo "$aar" -d "$d"
      for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -e "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
      done
    fi
    if [ "$1" = main ]; then echo "$d" >> "$target/aar/main.list"; fi
  done
}
rm -f "$target/aar/main.list"
unpack main "$target/classes"
unpack test "$target/test-classes"
args=(-S "$base/src/main/res")
pkgs=()
while read -r d; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done < <(sort "$target/aar/main.list" 2>/dev/null)
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$frameworkres" \
  "${args[@]}" --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/$name.ap_"
# The sources hold the Manifest class of the declared permission themselves.
rm -f "$target/generated-sources/r/com/jallalix/inputmethod/Manifest.java"
