# Unpacks the AARs that Maven copied into target/, puts their classes on the class path and links
# the app's resources with theirs: R classes into target/generated-sources/r, resources into target/app.ap_.
set -e
cd target
mkdir -p classes test-classes generated-sources/r
res=() pkgs=()
for d in aar/* test-aar/*; do
  a=$(basename $d)
  [ -d $d/x ] || unzip -qo $d/*.aar -d $d/x
  if [ ${d%%/*} = aar ]; then out=classes; elif [ -d aar/$a ]; then continue; else out=test-classes; fi
  [ -f $d/x/classes.jar ] && unzip -qo $d/x/classes.jar -d $out
  if [ -d $d/x/res ]; then
    sed -i 's/<id name=/<item type="id" name=/g' $d/x/res/values*/*.xml 2>/dev/null || true
    res+=(-S $d/x/res)
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/x/AndroidManifest.xml))
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res "${res[@]}" --extra-packages $(IFS=:; echo "${pkgs[*]}") -J generated-sources/r -F app.ap_
