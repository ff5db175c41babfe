#!/usr/bin/env bash
# Run by Maven at generate-sources: puts the AAR libraries' classes on the class path and links the app's
# resources with theirs through Debian's aapt, writing R for every R package the code imports.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
target=target
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] || { echo "aapt and $framework are needed (apt-get install aapt android-framework-res)" >&2; exit 1; }

# The app's own R packages (one res tree serves them all).
app_packages="com.example.ui:com.galnerex.interactive:com.galnerex.login:com.galnerex.my:com.galnerex.practive:com.galnerex.task:com.ixnevel.corelib:com.ixnevel.h5:com.ixnevel.mockexam:com.ixnevel.pay:com.ixnevel.res:zty.composeaudio"

mkdir -p "$target/classes" "$target/generated-sources/r"
res_args=()
lib_packages=()
for aar in "$target"/aar/*.aar; do
  dir="$target/aar-unpacked/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$root/$aar")
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then (cd "$target/classes" && jar xf "$root/$jar"); fi
    done
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    lib_packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$target/classes/META-INF/"*.SF "$target/classes/META-INF/"*.RSA "$target/classes/META-INF/"*.DSA

extra="$app_packages"
for p in "${lib_packages[@]}"; do extra="$extra:$p"; done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" \
  $( [ -d src/main/assets ] && echo "-A src/main/assets" ) \
  -I "$framework" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_"
