package com.telsalix.app;

public final class R {
    private R() {}

    public static final class id {
        private id() {}
        public static int logoImage = 2131230822;
        public static int titleText = 2131230890;
        public static int inputDni = 2131230815;
        public static int inputApellido = 2131230814;
        public static int inputNombre = 2131230816;
        public static int btnBuscar = 2131230785;
        public static int resultText = 2131230838;
        public static int splashImage = 2131230862;
    }

    public static final class drawable {
        private drawable() {}
        public static int splash_humada = 2131165286;
        public static int logo_humada = 2131165273;
        public static int icono_humada = 2131165272;
        public static int ic_launcher_background = 2131165271;
    }


    public static final class string {
        private string() {}
        public static int app_name = 2131558428;
    }

    public static final class style {
        private style() {}
        public static int Theme_TelsaLix = 2131624202;
    }

    public static final class color {
        private color() {}
        public static int azul_marino = 2131034141;
        public static int blanco = 2131034146;
    }

    public static final class layout {
        private layout() {}
        public static int activity_splash = 2131427357;
        public static int activity_main = 2131427356;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131492864;
        public static int ic_launcher_foreground = 2131492865;
        public static int ic_launcher_round = 2131492866;
    }
}
