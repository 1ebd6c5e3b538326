#!/bin/sh
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project folder, after
# maven-dependency-plugin has listed the AAR files in target/aar/main.txt (compile and
# runtime scope) and target/aar/test.txt (all scopes), and copied the jetifier into target/jetifier.
#  1. jetifies the AARs still built on android.support (SmartRefreshLayout 2.1.0);
#  2. unpacks each AAR into target/aar/exploded/; its classes.jar (and libs/*.jar) is unpacked into
#     target/classes (test-only AARs: target/test-classes), where javac and surefire see it;
#  3. runs aapt on src/main/res (and src/main/assets) + the AARs' res: R.java for the app and for each AAR
#     package into target/generated-sources/r, and the resource apk target/resources.ap_;
#  4. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
# Needs aapt and android-framework-res (Debian packages), and unzip.
set -eu

AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=src/main/AndroidManifest.xml
T=target
STAMP=$T/aar/prepared.stamp

if [ -f "$STAMP" ] && [ -z "$(find "$0" pom.xml "$MANIFEST" src/main/res src/main/assets $T/aar/main.txt $T/aar/test.txt -newer "$STAMP")" ]; then
  echo "prepare-android: up to date"
  exit 0
fi

for tool in "$AAPT" unzip java; do
  command -v "$tool" > /dev/null || { echo "prepare-android: $tool not found (apt-get install aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "prepare-android: $FRAMEWORK_RES not found (apt-get install android-framework-res)" >&2; exit 1; }

package_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }

rm -rf $T/aar/exploded $T/aar/jetified $T/generated-sources/r
mkdir -p $T/aar/exploded $T/aar/jetified $T/generated-sources/r $T/classes $T/test-classes/com/android/tools

# one path a line (build-classpath writes one ':'-separated line without a final newline)
{ tr ':' '\n' < $T/aar/main.txt; echo; } > $T/aar/main.lst
{ tr ':' '\n' < $T/aar/test.txt; echo; } > $T/aar/all.lst

# android.support -> androidx for the AARs that need it (jetifier-processor, run as a one-file program)
cat > $T/aar/Jetify.java <<'JAVA'
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        Set<FileMapping> files = new HashSet<>();
        for (int i = 0; i < args.length; i += 2) {
            files.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        }
        // reversed mode, rewriting the support library itself, fallback for missing types,
        // ambiguous packages, stripping signatures, data binding version: the jetifier's defaults
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        processor.transform2(files, false, false);
    }
}
JAVA
jetify_args=""
for aar in $(grep -E '/io/github/scwang90/' $T/aar/all.lst); do
  jetify_args="$jetify_args $aar $T/aar/jetified/$(basename "$aar")"
done
if [ -n "$jetify_args" ]; then
  java -cp "$T/jetifier/*" $T/aar/Jetify.java $jetify_args
fi

res_args="-S src/main/res"
packages=""
i=0
while read -r aar; do
  if [ -z "$aar" ]; then continue; fi
  i=$((i + 1))
  dir=$T/aar/exploded/$i-$(basename "$aar" .aar)
  src=$aar
  if [ -f "$T/aar/jetified/$(basename "$aar")" ]; then src=$T/aar/jetified/$(basename "$aar"); fi
  unzip -qo "$src" -d "$dir"
  classes=$T/test-classes
  if grep -qxF "$aar" $T/aar/main.lst; then classes=$T/classes; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
  done
  if [ "$classes" = $T/test-classes ]; then continue; fi

  if [ -d "$dir/res" ]; then
    # AAR resources are written for aapt2; make them acceptable to aapt 1:
    #   <id name="x"/>                        ->  <item type="id" name="x"/>
    #   <attr format=".." name="android:x"/>  ->  <attr name="android:x"/>  (no redefinition)
    #   "@id/x" in layouts (forward refs)     ->  "@+id/x"
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i \
      -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' \
      -e 's/<attr format="[^"]*" name="\(android:[^"]*\)"/<attr name="\1"/g' \
      -e 's/<attr name="\(android:[^"]*\)" format="[^"]*"/<attr name="\1"/g' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's/"@id\//"@+id\//g' {} +
    res_args="$res_args -S $dir/res"
  fi
  # An AAR whose R.txt is empty has no R class.
  if [ ! -f "$dir/R.txt" ] || [ -s "$dir/R.txt" ]; then
    packages="$packages:$(package_of "$dir/AndroidManifest.xml")"
  fi
done < $T/aar/all.lst

# $res_args is unquoted on purpose: "-S dir -S dir ..."
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" -A src/main/assets $res_args \
  --extra-packages "${packages#:}" \
  -J $T/generated-sources/r -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$(package_of "$MANIFEST")
PROPS
touch "$STAMP"
echo "prepare-android: $i AARs, R classes for $(package_of "$MANIFEST")$packages"
