<%-- Example tenant's custom JSP template --%>
<html><body>Dashboard</body></html>
