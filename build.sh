#!/bin/sh
# Unpacks the aar dependencies' classes, makes R with aapt, then runs the tests.
set -e
cd "$(dirname "$0")"
mvn -q dependency:copy-dependencies -DincludeTypes=aar -DoutputDirectory=target/aar
mkdir -p target/classes target/gen
for aar in target/aar/*.aar; do unzip -p "$aar" classes.jar | (cd target/classes && jar x); done
aapt package -f -m -J target/gen -M src/main/AndroidManifest.xml -S src/main/res -I /usr/share/android-framework-res/framework-res.apk -F target/app.apk
mvn test "$@"
