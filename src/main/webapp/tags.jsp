<%@ page contentType="text/html; charset=UTF-8" import="java.util.*" %><%@ taglib prefix="dsp" uri="/dspjspTaglib" %><%
  request.setAttribute("beans", Arrays.asList("cart", "order"));
%><html>
<head><title>dspjsp tags</title></head>
<body>
<dsp:beginTransaction var="begin"/>
<p>beginTransaction: ${begin.success}</p>
<dsp:containsEJB ejb="order" values="${beans}" var="found"/>
<p>containsEJB order: ${found}</p>
<dsp:containsEJB ejb="invoice" values="${beans}" var="other"/>
<p>containsEJB invoice: ${other}</p>
<dsp:commitTransaction var="commit"/>
<p>commitTransaction: ${commit.success}</p>
</body>
</html>
