/*
 * Drives the booster menus as a player would, through Server's helpers: the open screen comes from
 * Gui.getOpen, and clicks run by slot on the main thread. Slots count nine to a row (slot = row *
 * 9 + column), so 11, 13 and 15 are columns 2, 4 and 6 of the second row, and 40 is the middle of
 * the fifth. Boosters load and save off the main thread, so each step after opening the menu or
 * activating a booster waits with await. Titles, lore and chat lines are compared exactly.
 */
package ixririo.plugins.forine.boosters.bukkit;

import static ixririo.plugins.forine.boosters.bukkit.Server.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Host;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.BeforeClass;
import org.junit.Test;

import ixririo.plugins.commons.Utils;
import ixririo.plugins.commons.gui.Gui;
import ixririo.plugins.forine.boosters.bukkit.data.PlayerBoosters;
import ixririo.plugins.forine.boosters.bukkit.gui.BoostersGui;
import ixririo.plugins.forine.boosters.bukkit.gui.GlobalBoostersGui;
import ixririo.plugins.forine.boosters.bukkit.gui.PersonalBoostersGui;
import ixririo.plugins.forine.boosters.bukkit.gui.errors.ActivatedBoosterGui;
import ixririo.plugins.forine.boosters.bukkit.gui.errors.NoBoostersGui;

public class GuiTest {

	@BeforeClass
	public static void setUp() throws Exception {
		start();
	}

	/**
	 * Opens the menu and clicks one of its buttons at once, before the boosters are loaded.
	 */
	private static void openAndClick(Player player, int slot) {
		// Both steps run in one main-thread task, so the click reaches the menu that BoostersGui
		// first shows, before a loaded screen can replace it.
		Host.onMain(() -> {
			new BoostersGui(player);
			screen(player).click(slot);
		});
	}

	@Test
	public void boostersMenuOpensTheScreenThatFits() {
		Player empty = player(null, false);
		// Slot 11 asks for personal boosters; a player without a row gets the screen titled "no
		// personal boosters".
		openAndClick(empty, 11);
		await(() -> screen(empty) instanceof NoBoostersGui);
		assertEquals("Нет персональных бустеров", screen(empty).getTitle());
		// Slot 40 leads back to the main menu: potions at 11 and 15, and a textured item at 13.
		click(empty, 40);
		assertEquals(Material.POTION, item(empty, 11).getType());
		assertNotNull(item(empty, 13).getTexture());
		assertEquals(Material.POTION, item(empty, 15).getType());
		// Slot 15 asks for global boosters, which this player also lacks.
		click(empty, 15);
		assertEquals("Нет глобальных бустеров", screen(empty).getTitle());

		Player owner = player(TWO_TYPE_2_2, false);
		// With TWO_TYPE_2_2 the same click opens the personal list, and 40 then 15 opens the
		// global one.
		openAndClick(owner, 11);
		await(() -> screen(owner) instanceof PersonalBoostersGui);
		click(owner, 40);
		click(owner, 15);
		assertTrue(screen(owner) instanceof GlobalBoostersGui);
	}

	@Test
	public void personalBoosterActivatesWithCountdown() {
		Player player = player(TWO_TYPE_2_2, false);
		openAndClick(player, 11);
		await(() -> screen(player) instanceof PersonalBoostersGui);
		assertEquals(Arrays.asList("§7Бустер увеличения монет и опыта", "§7Сила: §e2x", "§7Длительность: §e2 часа", "§7Нажми, чтобы активировать"),
				item(player, 1).getLore());
		// Slot 2 is expected empty, so this player's list ends at slot 1.
		assertNull(item(player, 2));
		click(player, 0);
		// After picking slot 0, the test expects 11 to lead back to the list and 15 to activate.
		click(player, 11);
		assertTrue(screen(player) instanceof PersonalBoostersGui);
		click(player, 0);
		click(player, 15);

		Gui activated = screen(player);
		assertTrue(activated instanceof ActivatedBoosterGui);
		// The screen and the message are checked without await, so both must be set within the
		// click itself; the saved count (2 to 1) and the icon come later.
		assertEquals(Arrays.asList("§aВы активировали персональный бустер 2x на 2 часа"), player.getMessages());
		await(() -> column(player, "data").contains("\"count\":1"));
		await(() -> activated.getItems()[13] != null);
		List<String> lore = activated.getItems()[13].getLore();
		// A two-hour booster that has just started shows 00:01:59: followed by the seconds.
		assertTrue(lore.get(3), lore.get(3).startsWith("§eИстекает через 00:01:59:"));
		// The lists are compared by reference, so a new lore list means the countdown redrew the
		// icon.
		await(() -> activated.getItems()[13].getLore() != lore);

		// After close the countdown must leave the icon alone: 1.5 seconds later slot 13 still
		// holds the same object.
		Host.onMain(activated::close);
		ItemStack icon = activated.getItems()[13];
		Utils.sleep(1500);
		assertSame(icon, activated.getItems()[13]);

		// Reopening while the booster runs leads straight to the activated screen.
		openAndClick(player, 11);
		await(() -> screen(player) instanceof ActivatedBoosterGui);
	}

	@Test
	public void globalBoosterActivatesAndRowsDoNotOverlap() {
		Player player = player(null, false);
		PlayerBoosters boosters = boosters(player);
		boosters.giveGlobalBoosters("duels", 1);
		boosters.takeGlobalBooster("duels");
		boosters.giveGlobalBoosters("skywars", 11);
		// duels is running after the take, and skywars holds 11 unused boosters; the screen is
		// built directly from this object, not through the menu.
		Host.onMain(() -> new GlobalBoostersGui(player, boosters, 0));

		// The running mode's barrier row comes first, and the 11 potions take the next two rows.
		List<ItemStack> rows = Arrays.asList(screen(player).getItems()).subList(0, 36);
		assertEquals(1, rows.stream().filter(i -> i != null && i.getType() == Material.BARRIER).count());
		assertEquals(11, rows.stream().filter(i -> i != null && i.getType() == Material.POTION).count());
		assertEquals(Material.ARROW, item(player, 40).getType());

		// The barrier row fills row 0, so slot 9 is the first skywars potion, and 11 = 9 + 2
		// potions reach into the third row; 15 then activates the one picked.
		click(player, 9);
		click(player, 15);
		assertTrue(screen(player) instanceof GlobalBoostersGui);
		// 11 - 1 = 10, read from the same object the screen was built on.
		assertEquals(10, boosters.getGlobalBoostersCount("skywars"));
		assertEquals("§aВы активировали глобальный бустер 3x на 2 часа", player.getMessages().get(0));
		// Only the start of the second message is fixed; what follows skywars/ is not checked.
		assertTrue(player.getMessages().get(1).startsWith("[ForineGames] mode-broadcast/skywars/"));
		await(() -> "1".equals(column(player, "globalActive")));
		await(() -> cached(player));

		// 40 boosters take five rows; the fifth, of four, is on the next page and can be activated.
		Player owner = player(null, false);
		PlayerBoosters many = boosters(owner);
		many.giveGlobalBoosters("bedwars", 40);
		Host.onMain(() -> new GlobalBoostersGui(owner, many, 0));
		// 44 is the last slot of the fifth row; the test expects it to turn the page.
		click(owner, 44);
		// 40 = 4 * 9 + 4, so the next page holds four potions in slots 0 to 3 and slot 4 is empty.
		assertEquals(Material.POTION, item(owner, 3).getType());
		assertNull(item(owner, 4));
		click(owner, 3);
		click(owner, 15);
		// 40 - 1 = 39 after activating the booster at slot 3.
		assertEquals(39, many.getGlobalBoostersCount("bedwars"));
	}

}
