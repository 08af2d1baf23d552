-- 数据库结构：每个逻辑数据库（enter、usr）打开时执行
CREATE TABLE IF NOT EXISTS ts_ip (c_ip1 numeric(12), c_ip2 numeric(12), c_country nvarchar(50), c_city nvarchar(50));
CREATE TABLE IF NOT EXISTS ts_usr (c_id nvarchar(20), c_typ nvarchar(1), c_nam nvarchar(50), c_stf_id nvarchar(20), c_actflg nvarchar(1) DEFAULT 'Y', c_guideflag nvarchar(1), c_individualmailboxflag nvarchar(1), c_recmsglbl nvarchar(50));
CREATE TABLE IF NOT EXISTS ts_prmgrpdtl (c_prmgrp nvarchar(50), c_id nvarchar(20), c_typ nvarchar(1));
CREATE TABLE IF NOT EXISTS ts_opt (c_nam nvarchar(50), c_val nvarchar(200));
CREATE TABLE IF NOT EXISTS ts_log (c_tim datetime, c_usrid nvarchar(20), c_modid nvarchar(20), c_oprcnt nvarchar(200), c_typ nvarchar(1), c_ip nvarchar(50));
CREATE TABLE IF NOT EXISTS ta_regset (c_regnam nvarchar(50), c_time_zone nvarchar(20));
CREATE TABLE IF NOT EXISTS tb_modprm (c_usrid nvarchar(20), c_modid nvarchar(20), c_add nvarchar(1));
CREATE TABLE IF NOT EXISTS tbt_docmenttemplet (c_documentnum nvarchar(20), c_documentname nvarchar(100), c_moddate datetime, c_docnum nvarchar(20), c_delable nvarchar(1), c_datasource nvarchar(50), c_url nvarchar(200), c_modtype nvarchar(1), c_firstname nvarchar(100));
CREATE TABLE IF NOT EXISTS tb_mailparam (c_id nvarchar(20), c_usrid nvarchar(20), c_usr nvarchar(100), c_psw nvarchar(100), c_sendusr nvarchar(100), c_pop nvarchar(100), c_popport nvarchar(10), c_popssl nvarchar(1), c_smtp nvarchar(100), c_smtpport nvarchar(10), c_smtpssl nvarchar(1), c_delflg nvarchar(1), c_deldat nvarchar(10), c_isprm nvarchar(1), c_typ nvarchar(1), c_resvtyp nvarchar(10), c_rechead nvarchar(1), c_sentbox nvarchar(100), c_junkbox nvarchar(100), c_timelimit nvarchar(10));
CREATE TABLE IF NOT EXISTS tb_mailsend (c_id nvarchar(20), c_mailboxid nvarchar(20), c_typ nvarchar(1), c_sendstatus nvarchar(1), c_credat datetime);
CREATE TABLE IF NOT EXISTS tb_stfdoc (c_stfnum nvarchar(20), c_stfnam nvarchar(50), c_dptcod nvarchar(20), c_onjob nvarchar(1));
CREATE TABLE IF NOT EXISTS ta_dpt (c_dptcod nvarchar(20), c_dptnam nvarchar(50), c_magnam nvarchar(50));
