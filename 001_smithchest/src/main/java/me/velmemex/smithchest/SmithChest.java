/*
 * Plugin entry point: on enable it loads the config, registers the sign-creation, repair and
 * sign-protection listeners, and hooks Vault's economy service. The economy is kept in a static
 * field that SmithChestRepair reads on every sign click. If Vault or an economy provider is
 * missing, the field stays null and repairs are refused.
 */
package me.velmemex.smithchest;

import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class SmithChest extends JavaPlugin {
    public static Vault vault = null;
    public static Economy economy = null;
    
    /**
     * Listeners are built with the plugin instance when the plugin is constructed, but they
     * receive events only after onEnable registers them.
     */
    private final SmithChestRepair shopListener = new SmithChestRepair(this);
    private final SignValid signListener = new SignValid(this);
    private final SignProtect breakListener = new SignProtect(this);
    public final Config config = new Config(this);

    @Override
    public void onDisable()
    {
        PluginDescriptionFile pdf = this.getDescription();
        System.out.println(pdf.getName() + " version " + pdf.getVersion() + " is DISABLED!");
    }

    @Override
    public void onEnable()
    {
        // Runs before listener registration, so the config values are loaded before any repair can
        // read them.
        config.createConfig();

        PluginManager pm = this.getServer().getPluginManager();
        pm.registerEvents(signListener, this);
        pm.registerEvents(shopListener, this);
        pm.registerEvents(breakListener, this);

        PluginDescriptionFile pdf = this.getDescription();
        System.out.println(pdf.getName() + " version " + pdf.getVersion() + " is ENABLED!");
        
        Plugin vaultPlugin = this.getServer().getPluginManager().getPlugin("Vault");
        // instanceof is false for null, so vaultPlugin is non-null inside this branch.
        if (vaultPlugin != null & vaultPlugin instanceof Vault) 
        {
            vault = (Vault) vaultPlugin;
            System.out.println(String.format("[%s] Hooked %s %s", pdf.getName(), vault.getDescription().getName(), vault.getDescription().getVersion()));
            setupEconomy();
        } 
        else 
        {
            System.out.println(String.format("[%s] Vault was not found.", pdf.getName()));
        }
    }
    
    /**
     * Sets economy only when a provider is registered for Economy; the returned flag reports
     * whether economy is non-null.
     */
    private Boolean setupEconomy() 
    {
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
        if (economyProvider != null) 
        {
            economy = economyProvider.getProvider();
        }

        if (economy != null) {
          return true;
        }
        return false;
     }  
}
