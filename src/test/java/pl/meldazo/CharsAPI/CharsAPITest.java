/*
 * Each JUnit test gets a freshly started server with the plug-in enabled. Everything printed goes
 * into one buffer, which holds chat replies, console messages and "look" listings alike. A test
 * drives the plug-in in one of two ways: it types command lines through type(), or it calls
 * CharUTIL directly. It then checks the result by reading blocks with block() or picture(), or by
 * counting listed blocks with look(). start must run before any of these, and stop undoes both the
 * server and the output redirect.
 */
package pl.meldazo.CharsAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Starts the plug-in on the stand-in server as the README's start command does, types lines as
 * Steve (standing at 0 64 0, yaw 0) or at the console, and reads the world and the messages sent.
 */
public class CharsAPITest {

    /**
     * Keeps the real standard output so stop can put it back after each test.
     */
    private final PrintStream stdout = System.out;
    /**
     * Collects all output, because the server, the senders and "look" all print through
     * System.out.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;
    private World world;

    @Before
    public void start() throws Exception {
        // Redirects before Server.start, so the "Enabled" message printed by onEnable is captured;
        // autoflush makes each println reach the buffer at once.
        System.setOut(new PrintStream(out, true));
        server = Server.start();
        // The world is taken from the only online player, so block() reads the world the plug-in
        // builds in.
        world = Bukkit.getOnlinePlayers().iterator().next().getLocation().getWorld();
    }

    @After
    public void stop() {
        server.stop();
        System.setOut(stdout);
    }

    /** What the lines print. */
    private String type(String... lines) {
        // Resetting first means the result holds only what these lines printed, not earlier output
        // such as the enable message.
        out.reset();
        for (String line : lines) {
            server.type(line);
        }
        return out.toString();
    }

    /** How many blocks "look" prints that match the pattern. */
    private int look(String pattern) {
        int count = 0;
        // Each listed line is one non-air block as "x y z TYPE data". So ".+" counts every block,
        // and ".+ 15" counts only those with data 15, the black outline.
        for (String line : type("look").split("\n")) {
            if (line.matches(pattern)) {
                count++;
            }
        }
        return count;
    }

    private Block block(int x, int y, int z) {
        // Reading an untouched position yields air, and look lists only non-air blocks, so reading
        // never changes the counts.
        return new Location(world, x, y, z).getBlock();
    }

    /** Rows 70 down to 66 of the plane z, from x -6 to 4; # is clay. */
    private String picture(int z) {
        // Builds five rows of eleven characters, each row ending in a newline.
        String picture = "";
        for (int y = 70; y >= 66; y--) {
            for (int x = -6; x <= 4; x++) {
                // Only stained clay shows as "#"; any other type shows as ".".
                picture += block(x, y, z).getType() == Material.STAINED_CLAY ? "#" : ".";
            }
            picture += "\n";
        }
        return picture;
    }

    @Test
    public void startRegistersTheCommandAndStopClearsTheWorld() {
        // Read without reset, since the enable message was printed during start.
        assertTrue(out.toString().contains("[Console] CHARS -> Enabled"));
        type("/chars create I");
        // One "I" gives 18 blocks: 9 in front and 9 in the outline.
        assertEquals(18, look(".+"));
        // Resetting here leaves only what stopping prints.
        out.reset();
        server.stop();
        assertTrue(out.toString().contains("[Console] CHARS -> Disabled"));
        // The world outlives onDisable, so a count of 0 shows the text was cleared.
        assertEquals(0, look(".+"));
    }

    @Test
    public void createBuildsTheTextCentredOnThePlayerWithAnOutlineBehind() {
        // "(0)" is the id of the first text.
        assertTrue(type("/chars create OR").contains("Created! (0)"));
        assertEquals(""
                + ".####.####.\n"
                + ".#..#.#..#.\n"
                + ".#..#.###..\n"
                + ".#..#.#..#.\n"
                + ".####.#..#.\n", picture(0));
        // The outline sits one block behind the text, at z -1 for yaw 0, with the same shape.
        assertEquals(picture(0), picture(-1));
        // Front blocks have data 0 (white) and outline blocks data 15 (black).
        assertEquals(0, block(-5, 70, 0).getData());
        assertEquals(15, block(-5, 70, -1).getData());
        // The picture holds 27 clay blocks (8 + 4 + 5 + 4 + 6 by row), and the outline doubles
        // that.
        assertEquals(2 * 27, look(".+"));
    }

    @Test
    public void animateRevealsOneBlockATickAndTheOutlineLast() {
        assertTrue(type("/chars animate I").contains("Animated! (0)"));
        // Animating builds nothing at once.
        assertEquals(0, look(".+"));
        type("tick 1");
        assertEquals(1, look(".+"));
        type("tick 8");
        // After 9 ticks all 9 front blocks of "I" stand, but none of the outline.
        assertEquals(9, look(".+"));
        assertEquals(0, look(".+ 15"));
        type("tick 1");
        // The tenth tick adds all 9 outline blocks together.
        assertEquals(9, look(".+ 15"));
        // The loop was the first task scheduled, so its id is 1; it is gone once the animation is
        // finished.
        assertFalse(Bukkit.getScheduler().isQueued(1));
    }

    @Test
    public void updateSwitchesTheAddedTextsEvery20Ticks() {
        type("/chars add I", "/chars add -");
        assertTrue(type("/chars update").contains("ID your board is: 1"));
        type("tick 1");
        // After the first tick the first added text stands; (-2, 68) belongs to it and (-1, 70)
        // does not.
        assertEquals(Material.STAINED_CLAY, block(-2, 68, 0).getType());
        assertEquals(Material.AIR, block(-1, 70, 0).getType());
        // Ticks 2 to 20 leave the first text in place, so the switch comes 20 ticks after the
        // first build.
        type("tick 19");
        assertEquals(Material.AIR, block(-1, 70, 0).getType());
        type("tick 1");
        assertEquals(Material.AIR, block(-2, 68, 0).getType());
        assertEquals(Material.STAINED_CLAY, block(-1, 70, 0).getType());
        // A block that both texts share is cleared first, then built again.
        assertEquals(Material.STAINED_CLAY, block(-1, 68, 0).getType());
    }

    @Test
    public void cancelUpdateStopsTheLoop() {
        type("/chars add I", "/chars add -", "/chars update");
        assertTrue(type("/chars cancelUpdate 1").contains("Canceled!"));
        // Another plug-in's task is not an update loop, and is left running.
        int other = Bukkit.getScheduler().scheduleSyncRepeatingTask(new JavaPlugin() {}, () -> {}, 0L, 1L);
        // The id of a task owned by another plug-in is refused.
        assertTrue(type("/chars cancelUpdate " + other).contains("Undefined update ID!"));
        assertTrue(Bukkit.getScheduler().isQueued(other));
        // Forty ticks span two switch points, and nothing is built because the loop was cancelled
        // before its first run.
        type("tick 40");
        assertEquals(0, look(".+"));
    }

    @Test
    public void removeClearsOneTextAndFreesItsId() {
        // The teleport moves Steve 20 blocks along x, so the second text (id 1) is centred at x
        // 20.
        type("/chars create I", "tp 20 64 0 0", "/chars create I");
        assertTrue(type("/chars remove 0").contains("Removed!"));
        assertEquals(Material.AIR, block(-1, 70, 0).getType());
        assertEquals(Material.STAINED_CLAY, block(19, 70, 0).getType());
        // The id freed by remove is handed out again.
        assertTrue(type("/chars create I").contains("Created! (0)"));
    }

    @Test
    public void removeAllStopsTheLoopsAndClearsEveryText() {
        // Leaves text 0 at the origin and a running loop that has shown its first text at x 20.
        type("/chars create I", "tp 20 64 0 0", "/chars add I", "/chars add -", "/chars update", "tick 1");
        String reply = type("/chars removeAll");
        // (?m) lets ^ match at each line start, so this finds the message sent to Steve rather
        // than to the console.
        assertTrue(Pattern.compile("(?m)^\\[Steve\\] .*Start clearing chars").matcher(reply).find());
        assertTrue(reply.contains("Removed All!"));
        assertEquals(0, look(".+"));
        assertTrue(type("/chars cancelUpdate 1").contains("Undefined update ID!"));
    }

    @Test
    public void publicCallsBuildClearAndSaveAText() {
        // createChars only records the text; nothing is placed until buildChars.
        Integer id = CharUTIL.createChars(new Location(world, 0, 64, 0), BlockFace.NORTH, false, "I");
        assertEquals(0, look(".+"));
        CharUTIL.buildChars(id);
        assertEquals(9, look(".+"));
        assertEquals(Material.STAINED_CLAY, block(0, 70, 0).getType());
        CharUTIL.clearChars(id);
        assertEquals(0, look(".+"));
        CharUTIL.buildChars(id);
        // After saveChars the 9 blocks survive stop, unlike the cleared text in the first test.
        CharUTIL.saveChars(id);
        server.stop();
        assertEquals(9, look(".+"));
    }

    @Test
    public void boardsStackLinesAndUpdateClearAndRemoveThem() {
        // Three lines of "I" are stacked 9 blocks apart, with the first line on top at bottom 82
        // and the last at 64.
        Integer board = CharUTIL.createCharsBoard(new Location(world, 0, 64, 0), new Location(world, 0, 64, 5), false, "I", "I", "I");
        CharUTIL.buildCharsBoard(board);
        for (int bottom : new int[] {82, 73, 64}) {
            assertEquals(Material.STAINED_CLAY, block(0, bottom + 6, 0).getType());
        }
        CharUTIL.updateCharsBoardLine(board, 1, true, false, "-");
        assertEquals(Material.AIR, block(0, 88, 0).getType());
        assertEquals(Material.STAINED_CLAY, block(-1, 86, 0).getType());
        // Only the middle line is cleared; the bottom line at 64 still stands.
        CharUTIL.clearCharsBoardLine(board, 2);
        assertEquals(Material.AIR, block(0, 79, 0).getType());
        assertEquals(Material.STAINED_CLAY, block(0, 70, 0).getType());
        out.reset();
        // A line number past the three lines prints a console error and throws nothing.
        CharUTIL.updateCharsBoardLine(board, 4, true, false, "-");
        assertTrue(out.toString().contains("[Console] CHARS -> ERROR: Undefined board line: 4!"));
        CharUTIL.removeCharsBoard(board, false);
        // Once the board is removed, building it places nothing.
        CharUTIL.buildCharsBoard(board);
        assertEquals(0, look(".+"));
        // The bottom line's text (id 2) is kept.
        CharUTIL.buildChars(2);
        assertEquals(Material.STAINED_CLAY, block(0, 70, 0).getType());
    }

    @Test
    public void readingDirectionComesFromYawFacingLocationOrBlockFace() {
        // yaw, facing x and z, then the reading step (x, z) and the outline step (x, z)
        int[][] directions = {{0, 0, 5, 1, 0, 0, -1}, {90, -5, 0, 0, 1, 1, 0}, {180, 0, -5, -1, 0, 0, 1}, {-90, 5, 0, 0, -1, -1, 0}};
        BlockFace[] faces = {BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST};
        for (int i = 0; i < faces.length; i++) {
            int[] d = directions[i];
            Location start = new Location(world, 0, 64, 0);
            // Per round, id 0 faces a location, id 1 uses a BlockFace, and id 2 is the player's
            // command.
            CharUTIL.createChars(start.clone(), new Location(world, d[1], 64, d[2]), true, "L ");
            CharUTIL.createChars(start.clone(), faces[i], true, "L ");
            type("tp 0 64 0 " + d[0], "/chars create L");
            // The player's text (id 2) stands already; each is checked alone, then cleared.
            for (int id = 2; id >= 0; id--) {
                CharUTIL.buildChars(id);
                // The tall first column of "L " stands two steps before the centre, black behind it.
                assertEquals(faces[i] + " " + id, Material.STAINED_CLAY, block(-2 * d[3], 70, -2 * d[4]).getType());
                assertEquals(faces[i] + " " + id, 15, block(-2 * d[3] + d[5], 70, -2 * d[4] + d[6]).getData());
                CharUTIL.clearChars(id);
            }
            // The next round again expects ids 0 to 2, so this call has to leave the list of texts
            // empty.
            CharUTIL.clearCharsList(false);
        }
    }

    @Test
    public void colourCodesColourWhatFollowsAndUnknownCodesRejectTheMessage() {
        type("/chars create I&4I");
        // The first "I" (x -3) stays white, and the one after "&4" at x 1 has data 14, RED in dye
        // order, with its outline still black.
        assertEquals(0, block(-3, 70, 0).getData());
        assertEquals(14, block(1, 70, 0).getData());
        assertEquals(15, block(1, 70, -1).getData());
        String reply = type("tp 20 64 0 0", "/chars create &GI");
        assertTrue(reply.contains("Does not recognize color: G"));
        assertTrue(reply.contains("[Console] CHARS -> Undefined color: G"));
        reply = type("/chars create I`");
        assertTrue(reply.contains("Does not recognize character: `"));
        assertTrue(reply.contains("[Console] CHARS -> Undefined character: `"));
        // A trailing "&" rejects the text, and the next text has no outline it did not ask for.
        CharUTIL.createChars(new Location(world, 40, 64, 0), BlockFace.NORTH, true, "I&");
        CharUTIL.buildChars(CharUTIL.createChars(new Location(world, 40, 64, 0), BlockFace.NORTH, false, "I"));
        // "I&4I" gives 18 front and 18 outline blocks, and the last "I" adds 9 with no outline;
        // the rejected texts add none.
        assertEquals(2 * 18 + 9, look(".+"));
    }

    @Test
    public void badCallsAreRefused() {
        // Each pair is a typed line and the text its output must contain, checked in this order
        // with state kept between them.
        String[][] calls = {
            {"/chars", "Arguments:"},
            {"/chars foo bar", "Arguments:"},
            {"chars create I", "[Console] CHARS -> You must be a player!"},
            {"/chars create", "Too short message!"},
            {"/chars remove", "/chars remove <id>"},
            {"/chars remove x", "This: x is not a number!"},
            {"/chars cancelUpdate 1 2", "/chars cancelUpdate <id>"},
            {"/chars cancelUpdate 7", "Undefined update ID!"},
            {"/chars add I", "Added!"},
            {"/chars update", "Too short list of index!"},
            // The id added before the failed update is kept.
            {"/chars add -", "Added!"},
            {"/chars update", "ID your board is: 1"},
            {"/chars update", "Too short list of index!"},
            {"deop", ""},
            {"/chars create I", "You must have a permission! (chars.use)"},
        };
        for (String[] call : calls) {
            // The typed line names the failing call in the assertion message.
            assertTrue(call[0], type(call[0]).contains(call[1]));
        }
        // None of the accepted calls built anything, because the update loop that was made never
        // got a tick.
        assertEquals(0, look(".+"));
    }
}
