/*
 * JUnit 3 tests that feed HTMLParser inline HTML containing Chinese text and check either a
 * returned index or extracted cell text. Each test builds its own parser, so no state is shared
 * between tests.
 */
package test;

import com.selnotor.search.html.HTMLParser;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * HTMLParser Test for focus on individual class
 *
 */
public class TestHTMLParser extends TestCase {
	
    public void testgetIndexOfTagContent(){
    	int index = 0;
    	String content = "<html> <title> 第一时间</title> <td> error</td> <td >时间</td> <td> 2007-09-23 </td></html>" ;
    	HTMLParser p = new HTMLParser(content);
    	
    	p.setStartMark("<TD");
    	p.setEndMark ("</TD");
    	index = p.getIndexOfTagContent("时间" , 0);
    	
    	content = "<html> <title> 第一时间</title> <td> error</td> <td > 时间 </td> <td> 2007-09-23 </td></html>" ;
    	// setContent swaps the text on the same parser; the marks set above stay in force.
    	p.setContent( content);
    	index = p.getIndexOfTagContent("时间" , 0);
    	// The expected index searches for the spaced term from offset 30, which starts past the
    	// title's "第一时间".
    	Assert.assertEquals (  index, content.indexOf(" 时间 ", 30));
    }
    
    public void testGetTagContentOfMark(){
    	String content = "<html> <title> 我的测试 </title> <td> error</td> <td >  时间: 1997-09-24  </td> <td> 2007-09-23 </td></html>" ;
    	HTMLParser p = new HTMLParser(content);
    	
    	p.setStartMark("<TD");
    	p.setEndMark ("</TD");
    	p.setContent(content);
    	
    	// The mark includes the colon and trailing space, so the expected text is the date that
    	// follows it.
    	String result = p.getTrunkedStringNextMark("时间: ", 0);
    	
    	// Trimmed because the cell pads the date with spaces before the closing tag.
    	Assert.assertEquals(result.trim(),  "1997-09-24");
    }
    
    public void testGetTagContentAfterMark(){
        String content = "<tr bgcolor=\"FFFAEB\"><td><div align=\"center\">\t<span id=\"Repeater1_ctl08_sq\">安贞</span></div></td><td height=\"30\"><div align=\"center\"><a id=\"Repeater1_ctl08_types\" class=\"zl-lan\" href=\"/minzhai/cz/html/2007-10-9/677eb34b32c8ed5e.html\" target=\"_blank\">2居<span id=\"Repeater1_ctl08_entrust\"><font color=\"Red\"></font></span></a></div></td><td height=\"30\"><div align=\"center\">简装修</a></div></td>\t<td><div align=\"center\"><span id=\"Repeater1_ctl08_address\">安贞苑</span></div></td><td><div align=\"center\"><span id=\"Repeater1_ctl08_price\">2800元</span>\t</div></td><td><div align=\"center\">2007年10月9日</div>\t</td> </tr>";
        String expected = "2007年10月9日";
        HTMLParser p = new HTMLParser(content);

        // No start or end marks are set; the link's file name locates the row, and the expected
        // text is the last cell, four cells after the one holding the link.
        String actual = p.getTagContentAfterMark("677eb34b32c8ed5e.html", 3, "<td");

        Assert.assertEquals(expected, actual);
    }
    

}
