#!/usr/bin/env bash
# Build step that Maven runs at generate-sources: puts the AARs' classes on the class path, copies
# the sources that compile (all of src/main/java less left-out.txt), makes R and the resource apk
# with aapt, and writes the ResourceIds / AppResources tables from aapt's R.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
gen=$t/generated-sources/r
mkdir -p $t/classes $t/test-classes $gen

# 1. AAR classes: the test-only AAR (androidx.test) goes to the test classes, the others to the main ones
for aar in $t/aars/*.aar; do
  stamp=$t/aars/$(basename "$aar").done
  [ -f "$stamp" ] && continue
  dest=$t/classes
  case $(basename "$aar") in androidx.test.*) dest=$t/test-classes ;; esac
  unzip -p "$aar" classes.jar > $t/aars/classes.jar
  unzip -qo $t/aars/classes.jar -d $dest
  touch "$stamp"
done
rm -f $t/aars/classes.jar

# 2. The sources that compile
rm -rf $t/sources
cp -r src/main/java $t/sources
{ grep -vE '^\s*(#|$)' left-out.txt || true; } | while read -r f; do rm -f "$t/sources/$f"; done

# 3. R for the packages the code imports, and the resource apk that Robolectric reads; RecyclerView,
#    ConstraintLayout and AppCompat (whose drawable loader Glide uses) read their resources through
#    their own R, so their AARs' resources (with support-compat's, which AppCompat's refer to) join
#    the table
rm -rf $t/aar-res && unzip -qo $t/aars/com.android.support.recyclerview-v7-*.aar 'res/*' -d $t/aar-res
for lib in constraint.constraint-layout appcompat-v7 support-compat; do
  unzip -qo $t/aars/com.android.support.$lib-*.aar 'res/*' -d $t/aar-res/$lib
done
aapt package -f -m -J $gen -M src/main/AndroidManifest.xml -S src/main/res -S $t/aar-res/res \
  -S $t/aar-res/constraint.constraint-layout/res -S $t/aar-res/appcompat-v7/res -S $t/aar-res/support-compat/res \
  --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_ \
  --extra-packages com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui:com.android.ttcjpaysdk.integrated.counter:com.android.ttcjpaysdk.thirdparty.verify:com.android.ttcjpaysdk.thirdparty.counter.fragment:android.support.v7.recyclerview:android.support.constraint:android.support.v7.appcompat

# 4. ResourceIds and AppResources, the code's other names for the same table
java build/ResourceTable.java $t/sources $gen/jaldalix/optional/union/R.java $gen/jaldalix/optional/union
