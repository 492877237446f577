#!/bin/bash
# Test host for the stand-in alarm panel (stub.panel.Panel): network namespace mpaj-panel joined to
# this machine by a veth pair, 224.0.0.0/4 routed over the veth on both sides, so the app's search
# multicast reaches only the panel and nothing leaves the machine. Needs root and target/classes.
# Usage: testhost.sh up | down | run CMD...   (run: up, CMD, down; exits with CMD's status)
NS=mpaj-panel; H=mpaj-phone; P=mpaj-pnl; HIP=10.203.45.1; PIP=10.203.45.2
cd "$(dirname "$0")/.."
up() {
  down
  [ -f target/classes/stub/panel/Panel.class ] || { echo "target/classes missing: run mvn compile" >&2; return 1; }
  ip netns add $NS && ip link add $H type veth peer name $P && ip link set $P netns $NS || return 1
  ip addr add $HIP/24 dev $H && ip link set $H up multicast on && ip route replace 224.0.0.0/4 dev $H || return 1
  ip netns exec $NS sh -c "ip link set lo up multicast on && ip addr add $PIP/24 dev $P && ip link set $P up multicast on \
    && ip route replace 224.0.0.0/4 dev $P" || return 1
  : > target/panel.log
  ip netns exec $NS java -cp target/classes stub.panel.Panel stubs/panel-data.txt target/panel-state.txt >> target/panel.log 2>&1 &
  echo $! > target/panel.pid
  for i in $(seq 100); do grep -q listening target/panel.log && break; sleep 0.1; done
  grep -q listening target/panel.log || { cat target/panel.log >&2; return 1; }
  echo "panel test host up: panel $PIP, phone side $HIP/24 (dev $H); log target/panel.log, state target/panel-state.txt"
}
down() {
  [ -f target/panel.pid ] && kill "$(cat target/panel.pid)" 2>/dev/null
  rm -f target/panel.pid
  ip link del $H 2>/dev/null; ip netns del $NS 2>/dev/null; true
}
case "$1" in
  up) up || { down; exit 1; } ;;
  down) down ;;
  run) shift; up || { down; exit 1; }; "$@"; rc=$?; down; exit $rc ;;
  *) echo "usage: $0 up|down|run CMD..." >&2; exit 2 ;;
esac
