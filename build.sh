#!/bin/bash
set -e
C=node_modules/@capacitor/android/capacitor/src/main
D=target/deps
npm ci
mvn -q dependency:copy-dependencies -DoutputDirectory=$D
for a in $D/*.aar; do
  x=${a%.aar}
  unzip -qo $a -d $x
  mv $x/classes.jar $x.jar
  [ -d $x/res ] && aapt2 compile --dir $x/res -o $x.zip && R="$R -R $x.zip"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $x/AndroidManifest.xml)"
done
aapt2 compile --dir $C/res -o target/cap.zip
aapt2 link -I $D/android-all-*.jar --manifest src/main/AndroidManifest.xml -o target/app.apk --java target/gen \
  --custom-package com.getcapacitor.android --extra-packages ${P#:} --auto-add-overlay $R -R target/cap.zip \
  -A src/main/assets -A $C/assets
javac -nowarn -d target/classes -cp "$D/*" $(find target/gen $C/java src -name '*.java')
java -cp "src/test/resources:target/classes:$D/*" org.junit.runner.JUnitCore com.mellebex.app.MainActivityTest
