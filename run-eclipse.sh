#!/bin/bash
# Builds the bundles, lays out the Eclipse installation (eclipse/target) and starts the IDE workbench
# on WORKSPACE_DIR, under Xvfb when DISPLAY is unset. SKIP_BUILD=1 reuses the last build's layout.
# usage: ./run-eclipse.sh [--with-example] WORKSPACE_DIR
set -euo pipefail
cd "$(dirname "$0")"
PROFILE=()
if [ "${1:-}" = --with-example ]; then PROFILE=(-Pwith-example); shift; fi
[ $# -eq 1 ] || { echo "usage: $0 [--with-example] WORKSPACE_DIR" >&2; exit 2; }
WS=$(realpath -m "$1")

NEED=()
for p in xvfb xauth libgtk-3-0; do
  dpkg-query -W -f='${Status}' $p 2>/dev/null | grep -q 'ok installed' || NEED+=($p)
done
if [ ${#NEED[@]} -gt 0 ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${NEED[@]}"
fi

if [ "${SKIP_BUILD:-0}" != 1 ]; then
  rm -rf eclipse/target/plugins  # no bundle left over from an earlier build
  mvn -B -q install -DskipTests "${PROFILE[@]}"
fi
FW=$(ls eclipse/target/plugins/org.eclipse.platform.org.eclipse.osgi-*.jar)
CONF=$(mktemp -d /tmp/eclipse-configuration.XXXXXX)  # fresh OSGi state each start
cp eclipse/target/configuration/config.ini "$CONF"/

XPID= JPID=
trap 'kill $JPID $XPID 2>/dev/null || true; wait; rm -rf "$CONF"' EXIT
trap 'exit 143' TERM
trap 'exit 130' INT
if [ -z "${DISPLAY:-}" ]; then
  D=99
  while [ -e /tmp/.X$D-lock ]; do D=$((D + 1)); done
  Xvfb :$D -screen 0 1280x900x24 -nolisten tcp >/tmp/xvfb-$D.log 2>&1 & XPID=$!
  for _ in $(seq 50); do [ -e /tmp/.X11-unix/X$D ] && break; sleep 0.1; done
  export DISPLAY=:$D
fi
echo "DISPLAY=$DISPLAY"
# Not java -jar: EclipseStarter.main forces osgi.noShutdown=true (a -D or config.ini value cannot override it),
# so the framework is never stopped and the JVM outlives File > Exit. Like the native launcher, call
# EclipseStarter.run (which stops the framework when the application ends) and exit with its result.
cat >"$CONF/Launch.java" <<'EOF'
public class Launch {
  public static void main(String[] args) throws Exception {
    if (System.getProperty("osgi.compatibility.bootdelegation") == null)  // as EclipseStarter.main does
      System.setProperty("osgi.compatibility.bootdelegation", "false");
    Object exit = org.eclipse.core.runtime.adaptor.EclipseStarter.run(args, null);
    System.exit(exit instanceof Integer ? (Integer) exit : 0);
  }
}
EOF
java -cp "$FW" "$CONF/Launch.java" -configuration "$CONF" -data "$WS" -application org.eclipse.ui.ide.workbench -consoleLog -nosplash &
JPID=$!
wait $JPID
