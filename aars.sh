#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, test AARs'
# into target/test-classes) and runs Debian's aapt over the app's, the stubs' and the libraries'
# resources: R classes into target/generated-sources/r, resources and assets into
# target/resources.ap_ for Robolectric.
set -e
cd "$(dirname "$0")"
framework=$1
t=target
mkdir -p $t/aars/x $t/classes $t/test-classes $t/generated-sources/r
res=(-S src/main/res -S stubs/res)
packages=com.lapism.searchview
for aar in $t/aars/main/*.aar $t/aars/test/*.aar; do
    d=$t/aars/x/$(basename "$aar" .aar)
    case $aar in
        */main/*) out=$t/classes ;;
        *) [ -d "$d" ] && continue; out=$t/test-classes ;;
    esac
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $out -x 'META-INF/*'
    done
    [ $out = $t/classes ] || continue
    [ -d "$d/res" ] && res+=(-S "$d/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # androidx.cardview's R is the project's own, in src/main/java.
    [ "$package" = androidx.cardview ] || packages=$packages:$package
done
aapt package -f -m --auto-add-overlay -I "$framework" -M src/main/AndroidManifest.xml \
    -A src/main/assets "${res[@]}" --extra-packages $packages \
    -J $t/generated-sources/r -F $t/resources.ap_
