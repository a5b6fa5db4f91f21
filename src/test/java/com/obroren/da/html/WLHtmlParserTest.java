/*
 * Checks WLHtmlParser on a page with two --BEGIN/--END blocks and one line outside them. The parse
 * method returns one map per block in page order, with the header's words joined by underscores
 * under BLOCK_ID. The parseOrdered method keys the same maps by that id, and a null page parses to
 * an empty list.
 */
package com.obroren.da.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Every text page of the switch (switch.html, gzoneinfo.htm, ...) is read through WLHtmlParser. */
public class WLHtmlParserTest {

    /**
     * The first line lies outside any block and must not show up; "PORT STATUS 1 4" shows how
     * spaces in a header become underscores in the id.
     */
    private static final String PAGE =
            "ignored line outside a block\n"
            + "--BEGIN SWITCH INFORMATION\n"
            + "swName=edge1\n"
            + "banner=a=b==\n"
            + "--END SWITCH INFORMATION\n"
            + "--BEGIN PORT STATUS 1 4\n"
            + "jPortState=Online\n"
            + "--END PORT STATUS 1 4\n";

    @Test
    public void blocksBecomeMapsKeyedByTheirHeader() {
        List blocks = WLHtmlParser.parse(PAGE);
        assertEquals(2, blocks.size());
        Map info = (Map) blocks.get(0);
        assertEquals("SWITCH_INFORMATION", info.get("BLOCK_ID"));
        assertEquals("edge1", info.get("swName"));
        // a value is split from its key at the first '=' only
        assertEquals("a=b==", info.get("banner"));
        Map port = (Map) blocks.get(1);
        assertEquals("PORT_STATUS_1_4", port.get("BLOCK_ID"));
        assertEquals("Online", port.get("jPortState"));
    }

    @Test
    public void orderedParseKeysEachBlockById() {
        Map byId = WLHtmlParser.parseOrdered(PAGE);
        assertTrue(byId.containsKey("PORT_STATUS_1_4"));
        assertEquals("edge1", ((Map) byId.get("SWITCH_INFORMATION")).get("swName"));
        assertTrue(WLHtmlParser.parse(null).isEmpty());
    }
}
