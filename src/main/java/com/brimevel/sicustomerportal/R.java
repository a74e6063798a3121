package com.brimevel.sicustomerportal;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int scale_in = 2130772012;

        private anim() {
        }
    }

    public static final class color {
        public static int black = 2131034145;
        public static int expiry_expired = 2131034215;
        public static int expiry_valid = 2131034216;
        public static int expiry_warning = 2131034217;
        public static int white = 2131035084;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_cart_circle = 2131165306;
        public static int bg_dialog_round = 2131165307;
        public static int bg_gradient = 2131165308;
        public static int bg_popup = 2131165309;
        public static int bg_status_badge = 2131165310;
        public static int cart = 2131165319;
        public static int cart_with_bg = 2131165320;
        public static int circle_gray = 2131165321;
        public static int circle_green = 2131165322;
        public static int claim = 2131165323;
        public static int details = 2131165348;
        public static int gratitude = 2131165351;
        public static int home = 2131165352;
        public static int ic_back = 2131165355;
        public static int ic_delete = 2131165364;
        public static int ic_launcher_background = 2131165368;
        public static int ic_launcher_foreground = 2131165369;
        public static int ic_logout = 2131165370;
        public static int invoice = 2131165381;
        public static int logo = 2131165382;
        public static int logout = 2131165383;
        public static int outline = 2131165457;
        public static int reword = 2131165458;
        public static int software = 2131165468;
        public static int techmart = 2131165469;
        public static int ticket = 2131165471;
        public static int top_curve_bg = 2131165474;
        public static int whatsnew = 2131165475;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_cart = 2131230779;
        public static int bodyContainer = 2131230829;
        public static int bottomLayout = 2131230832;
        public static int btnAddCart = 2131230837;
        public static int btnAddToCart = 2131230838;
        public static int btnCloseAddProducts = 2131230839;
        public static int btnCloseCart = 2131230840;
        public static int btnConfirmPaymentDone = 2131230841;
        public static int btnCopyVpa = 2131230842;
        public static int btnDelete = 2131230843;
        public static int btnDoneAdding = 2131230844;
        public static int btnEmail = 2131230845;
        public static int btnLogin = 2131230846;
        public static int btnLogout = 2131230847;
        public static int btnOk = 2131230848;
        public static int btnOpenUpiApp = 2131230849;
        public static int btnPaymentCancelled = 2131230850;
        public static int btnPlaceOrder = 2131230851;
        public static int btnRedeem = 2131230852;
        public static int btnRefer = 2131230853;
        public static int btnSubmit = 2131230854;
        public static int btnSuccessOk = 2131230855;
        public static int btnWallet = 2131230856;
        public static int btnWhatsapp = 2131230857;
        public static int cartImage = 2131230867;
        public static int cartName = 2131230868;
        public static int cartPrice = 2131230869;
        public static int cartRecycler = 2131230870;
        public static int checkBox = 2131230879;
        public static int chkRemember = 2131230883;
        public static int dialogBtncontinue = 2131230922;
        public static int dialogTvNm = 2131230923;
        public static int dialogTvupi = 2131230924;
        public static int download = 2131230935;
        public static int etCompanyName = 2131230960;
        public static int etContactName = 2131230961;
        public static int etContactNumber = 2131230962;
        public static int etContactPerson = 2131230963;
        public static int etEmail = 2131230964;
        public static int etPassword = 2131230965;
        public static int etQueryDescription = 2131230966;
        public static int etReferenceBy = 2131230967;
        public static int etReferenceEmail = 2131230968;
        public static int etReferenceNumber = 2131230969;
        public static int etRemark = 2131230970;
        public static int etUpi = 2131230971;
        public static int etUsername = 2131230972;
        public static int gatitudecard = 2131230993;
        public static int gratitudeclaimcard = 2131231003;
        public static int headerBackground = 2131231008;
        public static int imgIcon = 2131231028;
        public static int imgProduct = 2131231029;
        public static int layoutButtons = 2131231043;
        public static int layoutSuggested = 2131231044;
        public static int logo = 2131231055;
        public static int main = 2131231058;
        public static int recyclerAddProducts = 2131231185;
        public static int recyclerSuggested = 2131231186;
        public static int recyclerTickets = 2131231187;
        public static int recyclerView = 2131231188;
        public static int refercard = 2131231189;
        public static int rootAddProductsLayout = 2131231197;
        public static int rootCartLayout = 2131231198;
        public static int spQueryType = 2131231246;
        public static int supportcard = 2131231272;
        public static int supportreport = 2131231273;
        public static int swipeRefresh = 2131231274;
        public static int tableLayout = 2131231276;
        public static int toolbar = 2131231315;
        public static int tvBreakdown = 2131231331;
        public static int tvClaimedStatus = 2131231332;
        public static int tvCopyAmount = 2131231333;
        public static int tvDate = 2131231334;
        public static int tvReferId = 2131231335;
        public static int tvTotalRedeem = 2131231336;
        public static int tvTotalRowAmount = 2131231337;
        public static int tvVpaAddress = 2131231338;
        public static int txtAmcExpiry = 2131231341;
        public static int txtAssign = 2131231342;
        public static int txtCloudExpiry = 2131231343;
        public static int txtCompanyName = 2131231344;
        public static int txtDate = 2131231345;
        public static int txtDateRange = 2131231346;
        public static int txtDesc = 2131231347;
        public static int txtDescription = 2131231348;
        public static int txtDiscount = 2131231349;
        public static int txtEmpty = 2131231350;
        public static int txtGST = 2131231351;
        public static int txtId = 2131231352;
        public static int txtMessage = 2131231353;
        public static int txtName = 2131231354;
        public static int txtNet = 2131231355;
        public static int txtPayable = 2131231356;
        public static int txtPerson = 2131231357;
        public static int txtPrice = 2131231358;
        public static int txtProduct = 2131231359;
        public static int txtProductName = 2131231360;
        public static int txtProductPrice = 2131231361;
        public static int txtQuery = 2131231362;
        public static int txtSerial = 2131231363;
        public static int txtStage = 2131231364;
        public static int txtStatus = 2131231365;
        public static int txtSuccessMessage = 2131231366;
        public static int txtSuccessTitle = 2131231367;
        public static int txtTicket = 2131231368;
        public static int txtTitle = 2131231369;
        public static int txtTotal = 2131231370;
        public static int txtTssExpiry = 2131231371;
        public static int txtUpi = 2131231372;
        public static int whatsnew = 2131231391;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_dashboard = 2131427356;
        public static int activity_gratitude_wallet = 2131427357;
        public static int activity_login = 2131427358;
        public static int activity_main = 2131427359;
        public static int activity_order_details = 2131427360;
        public static int activity_place_order = 2131427361;
        public static int activity_rewards_claim = 2131427362;
        public static int activity_rewords = 2131427363;
        public static int activity_si_tech_mart = 2131427364;
        public static int activity_support_ticket = 2131427365;
        public static int activity_ticket_register = 2131427366;
        public static int dialog_add_products = 2131427383;
        public static int dialog_cart = 2131427384;
        public static int dialog_order_success = 2131427385;
        public static int dialog_result = 2131427386;
        public static int dialog_upi_copy = 2131427387;
        public static int dialog_upi_qr = 2131427388;
        public static int dialog_user_details = 2131427389;
        public static int dialog_wallet_applied = 2131427390;
        public static int item_cart = 2131427393;
        public static int item_cart_popup = 2131427394;
        public static int item_horizontal_product = 2131427395;
        public static int item_order = 2131427396;
        public static int item_order_list = 2131427397;
        public static int item_suggested_product = 2131427398;
        public static int item_ticket = 2131427399;
        public static int item_transaction = 2131427400;

        private layout() {
        }
    }

    public static final class menu {
        public static int menu_cart = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131820572;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_SICustomerPortal = 2131886199;
        public static int Theme_SICustomerPortal = 2131886778;
        public static int cell = 2131887316;
        public static int cellBold = 2131887317;
        public static int cellHeader = 2131887318;
        public static int cellTotal = 2131887319;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;

        private xml() {
        }
    }
}
