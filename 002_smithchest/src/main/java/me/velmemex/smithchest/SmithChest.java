/*
 * Plugin entry point that writes config defaults on enable and registers the sign-creation, repair
 * and sign-protection listeners. It then hooks Vault's economy and Towny if those plugins are
 * loaded. The hooks live in public static fields that the listeners read directly, so they stay
 * null when a plugin is absent. The Towny field is used only when the TownyIntegrate setting is
 * on.
 */
package me.velmemex.smithchest;

import com.palmergames.bukkit.towny.Towny;

import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class SmithChest extends JavaPlugin {

	/**
	 * vault is only assigned and logged here; the economy field is what the listeners use.
	 */
	public static Vault vault = null;
	public static Economy economy = null;
	public static Towny towny = null;
	/**
	 * The listeners are built during construction with this plugin but registered only in
	 * onEnable; they read the config inside their handlers, not in their constructors.
	 */
	private final SmithChestRepair shopListener = new SmithChestRepair(this);
	private final SignValid signListener = new SignValid(this);
	private final SignProtect breakListener = new SignProtect(this);
	
	@Override
	public void onDisable() {
		PluginDescriptionFile pdf = this.getDescription();
		System.out.println("[" + pdf.getName() + "]" + " version "
				+ pdf.getVersion() + " is DISABLED!");
	}

	@Override
	public void onEnable() {
		// Config defaults are loaded before any listener is registered, so handlers find every key
		// they read.
		this.loadConfiguration();
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(this.signListener, this);
		pm.registerEvents(this.shopListener, this);
		pm.registerEvents(this.breakListener, this);
		PluginDescriptionFile pdf = this.getDescription();
		System.out.println("[" + pdf.getName() + "]" + " version "
				+ pdf.getVersion() + " is ENABLED!");
		Plugin vaultPlugin = getServer().getPluginManager().getPlugin("Vault");
		Plugin townyPlugin = getServer().getPluginManager().getPlugin("Towny");
		if (vaultPlugin != null & vaultPlugin instanceof Vault) {
			vault = (Vault) vaultPlugin;
			System.out.println(String.format("[%s] Hooked %s %s", pdf.getName(), 
					vault.getDescription().getName(), vault.getDescription().getVersion()));
			setupEconomy();
		} else {
			System.out.println(String.format("[%s] Vault was not found.", pdf.getName()));
		}
		if (townyPlugin != null & townyPlugin instanceof Towny) {
			towny = (Towny) townyPlugin;
			System.out.println(String.format("[%s] Hooked %s %s", pdf.getName(), 
					towny.getDescription().getName(), towny.getDescription().getVersion()));
			setupTowny();
		} else {
			System.out.println(String.format("[%s] Towny was not found.", pdf.getName()));
		}
	}

	/**
	 * Asks Bukkit's services manager for the Economy provider that Vault exposes; if none is
	 * registered, economy stays null and SmithChestRepair answers every interaction with its
	 * no-vault message. onEnable ignores the returned flag.
	 */
	private Boolean setupEconomy() {
		RegisteredServiceProvider<Economy> economyProvider =
		getServer().getServicesManager().getRegistration(Economy.class);
		if(economyProvider != null) {
			economy = economyProvider.getProvider();
		}
		return (economy != null); 
	}
	
	/**
	 * If Towny registers no service, the field keeps the plugin instance assigned in onEnable.
	 */
	private Boolean setupTowny() {
		RegisteredServiceProvider<Towny> townyProvider =
		getServer().getServicesManager().getRegistration(Towny.class);
		if(townyProvider != null) {
			towny = townyProvider.getProvider();
		}
		return (towny != null); 
	}

	/**
	 * copyDefaults writes any keys missing from config.yml while keeping values already there, and
	 * saveConfig stores the result with the header. The block and RepairItem numbers are numeric
	 * type ids compared against world blocks and chest contents in SmithChestRepair;
	 * RepairItemMultiplier.Armor sets how many repair items armor costs.
	 */
	public void loadConfiguration() {
		String version = this.getDescription().getVersion();
		this.getConfig().options()
				.header("\n SmithChest v" + version
						+"\n\n Dont enable towny integrate unless you have it installed!\n"
						+"\n If integration with Towny is enabled, SmithChest can only be created in shop plot!\n");
		this.getConfig().addDefault("SmithChest.TownyIntegrate", false);
		this.getConfig().addDefault("SmithChest.CreationCost", 10);
		this.getConfig().addDefault("SmithChest.CheckFire", true);
		this.getConfig().addDefault("SmithChest.CheckAnvil", true);
		this.getConfig().addDefault("SmithChest.FireBlock", 51);
		this.getConfig().addDefault("SmithChest.AnvilBlock", 42);
		this.getConfig().addDefault("RepairItem.Wood", 5);
		this.getConfig().addDefault("RepairItem.Stone", 4);
		this.getConfig().addDefault("RepairItem.Iron", 265);
		this.getConfig().addDefault("RepairItem.Gold", 266);
		this.getConfig().addDefault("RepairItem.Diamond", 264);
		this.getConfig().addDefault("RepairItem.Leather", 334);
		this.getConfig().addDefault("RepairItem.Chain", 265);		
		this.getConfig().addDefault("RepairItem.Bow", 287);
		this.getConfig().addDefault("RepairItem.Lighter", 318);
		this.getConfig().addDefault("RepairItemMultiplier.Armor", 2);
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
	}
}
