#!/usr/bin/env bash
# Unpacks the AARs copied by maven-dependency-plugin: each into aars/NAME, its classes.jar and
# libs/*.jar into classes/ (main) or test-classes-aar/ (androidx.test, packed into test-aars.jar).
set -euo pipefail
target=$1
unpack() { # $1 folder of .aar files, $2 classes folder
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        name=$(basename "$aar" .aar)
        dir="$target/aars/$name"
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        # aapt 1 reads no <id name="x"/>: write it as <item type="id" name="x"/>. The API 29
        # framework-res lacks android:lStar: a local attr android_lStar keeps the R field's name.
        if [ -d "$dir/res" ]; then
            find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -e 's/<id name=\("[^"]*"\)\( *\/>\)/<item type="id" name=\1\2/g' \
                -e 's/<attr name="android:lStar"\/>/<attr format="float" name="android_lStar"\/>/' {} +
        fi
        for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$j" ]; then (cd "$2" && jar xf "$j"); fi
        done
    done
}
unpack "$target/aar-files/main" "$target/classes"
unpack "$target/aar-files/test" "$target/test-classes-aar"
jar cf "$target/test-aars.jar" -C "$target/test-classes-aar" .
