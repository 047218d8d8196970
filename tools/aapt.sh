#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project dir.
# In : target/aars.txt   ':'-separated paths of every .aar dependency, transitive ones included
#                        (written by maven-dependency-plugin:build-classpath, includeTypes=aar)
# Out: target/aar/<name>/                     each aar unpacked (res/ patched for aapt v1)
#      target/classes/                        every aar's classes.jar (+ libs/*.jar) unpacked
#      target/generated-sources/aapt/**/R.java  R of the app package + one R per library package
#      target/resources.ap_                   compiled resources + binary manifest (Robolectric loads it)
#      target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
SELF="$(cd "$(dirname "$0")" && pwd)/$(basename "$0")"
cd "$(dirname "$SELF")/.."
T="$PWD/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST="$PWD/src/main/AndroidManifest.xml"
GEN="$T/generated-sources/aapt"
# the manifest's package is the application's (com.example.volumepanem, as the code names it);
# R and the classes are in com.evrelix.volumepanem (Gradle's namespace)
R_PKG=com.evrelix.volumepanem

if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  bash "$PWD/tools/setup.sh"       # apt-get install aapt android-framework-res unzip
fi

# dependency set changed (or script changed): start from empty dirs, no stale library classes
if ! cmp -s "$T/aars.txt" "$T/aar/.aars" || [ "$SELF" -nt "$T/aar/.aars" ]; then rm -rf "$T/aar" "$T/classes"; fi
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools"
RES_ARGS=(-S "$PWD/src/main/res")   # first -S wins: app, then libraries in Maven's dependency order
LIBS=()                             # "package<TAB>aar dir" of libraries that ship an R.txt
EXTRA=()                            # library packages with res/ but no R.txt
IFS=: read -r -a AARS < "$T/aars.txt" || true
for aar in "${AARS[@]}"; do
  [ -n "$aar" ] || continue
  dir="$T/aar/$(basename "$aar" .aar)"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"   # incl. META-INF/*.kotlin_module (Kotlin needs them)
    done
    if [ -d "$dir/res" ]; then
      # aapt v1 cannot read some aapt2-era syntax found in newer libraries:
      #  <id name="x"/>                         -> <item type="id" name="x"/>
      #  <attr name="android:x" format="..."/>  -> drop format ("Attribute already defined")
      #  @id/x used above its @+id/x            -> @+id/x
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr[^>]*name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+name="(android:[^"]*)"#<attr name="\1"#g' {} +
      find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && RES_ARGS+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && [ "$pkg" != "$R_PKG" ]; then
    if [ -f "$dir/R.txt" ]; then [ -s "$dir/R.txt" ] && LIBS+=("$pkg	$dir")
    elif [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then EXTRA+=("$pkg"); fi   # no R.txt: full copy
  fi
done

cp "$T/aars.txt" "$T/aar/.aars"

# Same class in two aars = two versions of one library family (e.g. lifecycle-viewmodel 2.6 and
# lifecycle-viewmodel-ktx 2.3). Gradle aligns those via module metadata, Maven does not: pin them.
DUPS=$(for aar in "${AARS[@]}"; do d="$T/aar/$(basename "$aar" .aar)"; [ -f "$d/classes.jar" ] || continue
         unzip -Z1 "$d/classes.jar" | grep '\.class$' | sed "s|\$| $(basename "$d")|"; done \
       | sort | awk '$1==p {print pl; print $0} {p=$1; pl=$0}' | sort -u)
if [ -n "$DUPS" ]; then
  echo "ERROR: same class in several aars, pin the versions in <dependencyManagement>:" >&2
  echo "$DUPS" | head -20 >&2; exit 1
fi

# Robolectric's "build system API": RobolectricTestRunner reads this file from the test classpath
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$R_PKG
EOF

STAMP="$T/aapt.stamp"
if [ -f "$STAMP" ] && [ -z "$(find "$PWD/src/main/res" "$MANIFEST" "$T/aars.txt" "$SELF" -newer "$STAMP" -print -quit)" ]; then
  exit 0   # resources unchanged
fi
rm -rf "$GEN"; mkdir -p "$GEN" "$T/aapt"
ASSETS=(); [ -d "$PWD/src/main/assets" ] && ASSETS=(-A "$PWD/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK" \
  "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -J "$GEN" --custom-package "$R_PKG" ${EXTRA[@]:+--extra-packages "$(IFS=:; echo "${EXTRA[*]}")"} \
  --output-text-symbols "$T/aapt" \
  -F "$T/resources.ap_"

# One R class per library package, holding just the symbols listed in the library's R.txt,
# with the final ids from the app's R.txt (what AGP does; --extra-packages would copy the
# whole app R into every package: ~2.5 MB of source each).
for lib in "${LIBS[@]}"; do
  pkg=${lib%%	*}; dir=${lib#*	}
  out="$GEN/${pkg//.//}/R.java"
  [ -f "$out" ] && continue          # two aars with one package (rare): first wins
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" '
    FNR==NR { k=$2" "$3; v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k]=v; kind[k]=$1; next }
    { k=$2" "$3; if (!(k in val) || (k in seen)) next; seen[k]=1
      if (!($2 in body)) order[++n]=$2
      body[$2]=body[$2] sprintf("    public static final %s %s = %s;\n", kind[k], $3, val[k]) }
    END { printf "package %s;\n\npublic final class R {\n", pkg
          for (i=1; i<=n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
          print "}" }' "$T/aapt/R.txt" "${dir}/R.txt" > "$out"
done
touch "$STAMP"
