#!/usr/bin/env bash
# Stand-in for the app's database server (connection MaConnexion1): a local MariaDB server.
# Installs Debian's mariadb-server if missing, starts it (no systemd needed), waits until it answers,
# then creates, if absent, the database, the user and the two tables of the analysis express_cpap
# (names exact: table names are case-sensitive on Linux). Run as root. Idempotent.
set -euo pipefail
export DEBIAN_FRONTEND=noninteractive
if ! command -v mariadbd >/dev/null; then
  apt-get update -qq
  apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  (mysqld_safe --bind-address=127.0.0.1 >/dev/null 2>&1 &)
fi
for _ in $(seq 60); do
  mariadb-admin ping >/dev/null 2>&1 && break
  sleep 1
done
mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS express_cpap;
CREATE USER IF NOT EXISTS 'cpap'@'localhost' IDENTIFIED BY 'cpap';
CREATE USER IF NOT EXISTS 'cpap'@'127.0.0.1' IDENTIFIED BY 'cpap';
GRANT ALL ON express_cpap.* TO 'cpap'@'localhost';
GRANT ALL ON express_cpap.* TO 'cpap'@'127.0.0.1';
USE express_cpap;
CREATE TABLE IF NOT EXISTS EXPRESS_Colombes (presence DATE);
CREATE TABLE IF NOT EXISTS express_journal (date_heure VARCHAR(17), application VARCHAR(50),
  commentaire TEXT, severite INT, nom_machine VARCHAR(50), nom_procedure VARCHAR(50));
SQL
