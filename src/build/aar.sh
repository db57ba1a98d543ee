#!/bin/bash
# Unpacks each AAR that Maven resolved (listed by the antrun step in target/aars.properties): its
# classes go into target/classes (androidx.test's into target/test-classes). aapt then links the
# app's resources with theirs into target/app.ap_ and writes the R classes.
set -e
t=target res= pkgs=
for aar in $(sed -n 's/^[^#].*=//p' $t/aars.properties); do
	d=$t/aar/$(basename "$aar" .aar)
	rm -rf "$d" && mkdir -p "$d"
	unzip -qo "$aar" -d "$d"
	case "$aar" in */androidx/test/*) out=$t/test-classes ;; *) out=$t/classes ;; esac
	[ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
	if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
		# aapt v1 reads no <id name="x"/>
		sed -i 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g' $(find "$d/res" -name '*.xml')
		res="$res -S $d/res"
		pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
	fi
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
	--extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk \
	-J $t/generated-sources/r -F $t/app.ap_
