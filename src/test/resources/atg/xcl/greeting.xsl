<?xml version="1.0"?>
<!-- Expands <greeting id="..." to="name"/> into a string element -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="greeting">
    <string id="{@id}">Hello, <xsl:value-of select="@to"/></string>
  </xsl:template>
  <xsl:template match="@*|node()">
    <xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
  </xsl:template>
</xsl:stylesheet>
