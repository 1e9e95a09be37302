/*
 * Handles the overallgamerule command and its tab completion. "reload" re-reads everything in the
 * order onEnable uses: the plugin's config, the language, the settings, then the timer is
 * restarted. Any other use gets the usage message.
 */
package com.caldato.overallgamerule.command;

import com.caldato.overallgamerule.OverallGamerule;

import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * 重载命令
 * /overallgamerule reload
 */
public class ReloadCommand implements CommandExecutor, TabCompleter {

    /** 插件实例 */
    private final OverallGamerule plugin;

    /**
     * 构造函数
     *
     * @param plugin 插件实例
     */
    public ReloadCommand(OverallGamerule plugin) {
        this.plugin = plugin;
    }

    /**
     * 执行命令
     *
     * @return 总是返回 true，用法错误时自行发送用法消息
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0 || !args[0].equalsIgnoreCase("reload")) {
            sender.sendMessage(plugin.getLanguageManager().getMessage("command.usage"));
            return true;
        }

        plugin.reloadConfig();
        plugin.getLanguageManager().loadLanguage();
        plugin.getConfigManager().loadConfig();
        plugin.startTask();

        sender.sendMessage(plugin.getLanguageManager().getMessage("command.reload-success"));
        return true;
    }

    /**
     * 补全第一个参数
     *
     * @return 以已输入内容开头时为 reload，否则为空
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1 && "reload".startsWith(args[0].toLowerCase())) {
            return Collections.singletonList("reload");
        }
        return Collections.emptyList();
    }
}
