-- The example tenant's data, for the stand-in host's database (stubs/vdoc-schema.sql).
-- 3 users (2 allowed to connect) and one deleted; 2 groups and a disabled one; 2 organizations, one enabled; 1 localization
INSERT INTO vdoc_user VALUES (1, 1), (1, 1), (2, 0), (99, 1);
INSERT INTO vdoc_group VALUES (1), (1), (0);
INSERT INTO vdoc_organization VALUES (1), (2), (0);
INSERT INTO vdoc_localization VALUES (1);
-- 2 active BIRT reports and an inactive one, 1 active Crystal report
INSERT INTO rpt_jdo_report VALUES ('com.axemble.vdocportal.report.engines.BirtEngine', 1), ('com.axemble.vdocportal.report.engines.BirtEngine', 1),
    ('com.axemble.vdocportal.report.engines.BirtEngine', 0), ('com.axemble.vdocportal.report.engines.CrystalEngine', 1);
-- 2 instances of the first workflow version, 3 of the second
INSERT INTO vdp_workflow VALUES (1, 'PurchaseRequest_1.0'), (2, 'PurchaseRequest_2.0');
INSERT INTO vdp_workflow_instance VALUES (1, 1), (2, 1), (3, 2), (4, 2), (5, 2);
-- 4 rows in the dynamic table, 2 in the storage
INSERT INTO vdp_resource_definition VALUES ('Suppliers', 'vdp_dt_suppliers'), ('Archives', 'vdp_st_archives');
INSERT INTO vdp_resource_table VALUES (1, 'vdp_dt_suppliers'), (2, 'vdp_dt_suppliers'), (3, 'vdp_dt_suppliers'), (4, 'vdp_dt_suppliers'),
    (5, 'vdp_st_archives'), (6, 'vdp_st_archives');
-- service connectors: SapConnector used twice, LdapConnector once and disabled
INSERT INTO vdoc_service_connector VALUES ('SapConnector', 'workflow', 'task', 1), ('SapConnector', 'workflow', 'task', 1), ('LdapConnector', 'directory', NULL, 0);
-- two connector script tasks (type 6) calling MailConnector, and a plain script task
INSERT INTO vdp_script_task VALUES (CAST(X'3c7461736b20436f6e6e6563746f724e616d653d224d61696c436f6e6e6563746f7222202f3e' AS BLOB), 6),
    (CAST(X'3c7461736b20436f6e6e6563746f724e616d653d224d61696c436f6e6e6563746f7222202f3e' AS BLOB), 6), (CAST(X'3c7461736b202f3e' AS BLOB), 1);
-- 2 scheduled import processes with their last run
INSERT INTO VDPPROCESS VALUES ('ImportUsers', '2023-11-13 22:00:00'), ('ImportOrders', '2023-11-14 06:30:00');
