#!/bin/bash
# Pins every resource that src/main/res defines to the number R.java gives it:
# writes OUT/values/public.xml, and OUT/values/ids.xml for the ids that only a layout's @+id declares
# (aapt takes OUT as a second -S). R.java is the first commit's; the code compiles against it.
set -e
out=${1:-target/res-pin}
res=src/main/res
rjava=src/main/java/com/rd/homempaj/R.java
mkdir -p "$out/values"
defined=$(mktemp)
{
  # file resources: res/<type>[-qualifiers]/<name>.<ext>
  for d in "$res"/*/; do
    t=$(basename "$d"); t=${t%%-*}
    [ "$t" = values ] && continue
    for f in "$d"*; do [ -f "$f" ] && { n=$(basename "$f"); echo "$t ${n%%.*}"; }; done
  done
  # value resources
  cat "$res"/values*/*.xml 2>/dev/null | tr '\n' ' ' | grep -oE '<(string|color|dimen|style|string-array|integer-array|array|attr|bool|integer|item)( [^>]*)?>' |
    sed -nE 's/^<(string-array|integer-array|array)[^>]* name="([^"]+)".*/array \2/p;
             s/^<item[^>]* type="([a-z]+)"[^>]* name="([^"]+)".*/\1 \2/p;
             s/^<item[^>]* name="([^"]+)"[^>]* type="([a-z]+)".*/\2 \1/p;
             s/^<(string|color|dimen|style|attr|bool|integer)[^>]* name="([^"]+)".*/\1 \2/p'
  # ids declared by layouts and other xml
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "$res" 2>/dev/null | sed 's#@+id/#id #'
} | sed -E 's/^(attr|style|color|dimen|string|drawable|layout|anim|xml|raw|array|id|bool|integer) (android:)?/\1 /' | sort -u > "$defined"
awk -v defs="$defined" -v pub="$out/values/public.xml" -v ids="$out/values/ids.xml" '
  BEGIN { while ((getline l < defs) > 0) { split(l, a, " "); n = a[2]; k = a[1] " " n; gsub(/\./, "_", k); real[k] = n; if (a[1] == "id") idonly[k] = 1 }
          print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>" > pub
          print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>" > ids }
  /public static final class/ { cls = $5; next }
  cls != "styleable" && /public static final int / {
    name = $5; val = $7; sub(/;.*/, "", val); k = cls " " name
    if (k in real) { printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", cls, real[k], val > pub
                     if (cls == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", name > ids } }
  END { print "</resources>" > pub; print "</resources>" > ids }' "$rjava"
rm -f "$defined"
