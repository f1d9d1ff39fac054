// Stand-in for the host API net.minecraft.network.chat.HoverEvent: only what the mod calls.
package net.minecraft.network.chat;

public class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) { this.action = action; this.value = value; }


    public static class Action<T> {
        public static final Action<Component> f_130831_ = new Action<>("show_text");
        private final String name;
        public Action(String name) { this.name = name; }
        @Override public String toString() { return name; }
    }
}
