#!/usr/bin/env bash
# Starts the program in Equinox with the Eclipse workbench, built first by the README's build
# command. The working directory holds e3000.log and the e3000 database. Options -D... go to
# Java, every other argument to the program; exits with the program's code.
here=$(cd "$(dirname "$0")" && pwd)
plugins=$here/target/plugins
conf=$here/target/configuration
mkdir -p "$conf"

bundles=()
for jar in "$plugins"/*.jar; do
	name=$(basename "$jar")
	case $name in
		org.eclipse.osgi-*|org.eclipse.equinox.launcher-*) ;;
		org.apache.felix.scr-*) bundles+=("reference:file:$name@2:start") ;;
		*) bundles+=("reference:file:$name") ;;
	esac
done
printf 'osgi.bundles=%s\nosgi.bundles.defaultStartLevel=4\n' "$(IFS=,; echo "${bundles[*]}")" > "$conf/config.ini"

options=()
args=()
for arg in "$@"; do
	case $arg in
		-D*) options+=("$arg") ;;
		*) args+=("$arg") ;;
	esac
done

# Without the native launcher this script restarts (23) and relaunches clean (24)
clean=()
while true; do
	java -Dosgi.framework="file:$plugins/org.eclipse.osgi-3.24.0.jar" -Dorg.eclipse.swt.internal.SessionManagerDBus.disable=true "${options[@]}" \
		-jar "$plugins"/org.eclipse.equinox.launcher-1.7.100.jar -configuration "$conf" -data "$here/target/workspace" \
		-application com.zenvetec.e2500.application -consoleLog "${clean[@]}" "${args[@]}"
	code=$?
	case $code in
		23) clean=() ;;
		24) clean=(-clean) ;;
		*) exit $code ;;
	esac
done
