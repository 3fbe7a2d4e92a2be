#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar (classes into target/classes, or
# target/test-classes for test-only ones), merges their assets and runs aapt to make R and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/merged-assets

unjar() { # jar, destination; unzip exits 11 on a jar that holds only META-INF
    unzip -qo "$1" -x 'META-INF/*' -d "$2" >/dev/null 2>&1 || [ $? -eq 11 ]
}

support_res=() androidx_res=() packages=()
for aar in $t/aar/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/x/$name
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    dest=$t/classes
    [ -e "$t/aar/main/$name.aar" ] || dest=$t/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unjar "$jar" "$dest"
    done
    [ "$dest" = $t/classes ] || continue
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." $t/merged-assets/
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    # support-compat's resources are a subset of androidx.core's, and aapt rejects their twin attrs
    [[ "$name" == com.android.support.support-compat-* ]] && continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        case "$name" in
            com.android.support.*|android.arch.*) support_res+=(-S "$dir/res") ;;
            *) androidx_res+=(-S "$dir/res") ;;
        esac
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
    "${support_res[@]}" "${androidx_res[@]}" -A $t/merged-assets \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J $t/generated-sources/r -F $t/resources.ap_
