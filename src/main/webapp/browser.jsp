<%@ page contentType="text/html; charset=UTF-8" import="atg.beans.DynamicBeans,atg.servlet.*" %><%
  DynamoHttpServletRequest dreq = ServletUtil.getDynamoRequest(request);
  Object typer = dreq.resolveName("/atg/dynamo/servlet/pipeline/BrowserRequestTyper");
  BrowserTyper browserTyper = (BrowserTyper) dreq.resolveName("/atg/dynamo/servlet/pipeline/BrowserTyper");
%><html>
<head><title>browser types</title></head>
<body>
<% for (BrowserType type : browserTyper.getBrowserTypes()) { %>
<p><%= type.getName() %>: <%= DynamicBeans.getPropertyValue(typer, type.getName()) %></p>
<% } %>
</body>
</html>
