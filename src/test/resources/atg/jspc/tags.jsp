<%@ taglib prefix="dsp" uri="/dspjspTaglib" %><%@ page import="java.util.*" session="false" isELIgnored="false" %><%
  request.setAttribute("beans", Arrays.asList("a", "b"));
%><dsp:beginTransaction var="begin"/>begin=${begin.success}
<dsp:containsEJB ejb="b" values="${beans}" var="found"/>found=${found}
<dsp:containsEJB ejb="c" values="${beans}" id="other" scope="request"/>other=<%= other %>
<dsp:commitTransaction var="commit"/>commit=${commit.success}
<dsp:commitTransaction var="again"/>again=${again.success} ${again.exception.message}
