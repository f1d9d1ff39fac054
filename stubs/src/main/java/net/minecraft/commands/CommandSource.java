// Stand-in for the host API net.minecraft.commands.CommandSource: only what the mod calls.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    CommandSource f_80164_ = new CommandSource() {
        @Override public void m_213846_(Component message) {}
        @Override public boolean m_6999_() { return false; }
        @Override public boolean m_7028_() { return false; }
    };

    void m_213846_(Component message);
    boolean m_6999_();
    boolean m_7028_();
}
