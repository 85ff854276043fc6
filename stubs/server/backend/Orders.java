/* Backend stand-in: orders (memberships, pet ID cards, pet insurance) and what rests on them: the membership
 * term, insurance packages, policy holders and policies, gift shipments; delivery addresses. Payment goes to
 * Alipay or WeChat, which never pay here: an order stays unpaid unless a test marks it paid (Store.markPaid). */
package backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Members.map;

final class Orders {

    /** Prices in fen. */
    static final long MEMBER_PRICE = 9900, CARD_PRICE = 990;
    static final String PAGES = "https://www.norvovan.example/insurance/";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Store store;

    Orders(BackendServer s) {
        store = s.store;
        addPackage("基础保障 1年", 19900, 0);
        addPackage("全面保障 1年", 39900, 49900);
        s.route("GET", "order/cp-role-rights-price/index", this::rightsPrices);
        s.route("POST", "order/cp-role-rights-order/add", this::addMembership);
        s.route("POST", "order/cp-role-rights-order/buy", r -> pay(r, "role"));
        s.route("GET", "order/cp-role-rights-order/info", r -> row(order(r, "role", r.need("id"))));
        s.route("GET", "order/cp-role-rights-order/index", r -> list(r, "role"));
        s.route("POST", "order/cp-pet-card-order/add", this::addCard);
        s.route("POST", "order/cp-pet-card-order/buy", r -> pay(r, "card"));
        s.route("GET", "order/cp-pet-card-order/info", r -> row(order(r, "card", r.need("id"))));
        s.route("GET", "order/cp-pet-card-order/index", r -> list(r, "card"));
        s.route("GET", "member/cp-member-insurance-package/index", this::packages);
        s.route("GET", "member/cp-member-role/info", this::roleInfo);
        s.route("GET", "member/cp-member-insurance/index", this::insuredPets);
        s.route("POST", "member/cp-member-insurance-apply/add", this::addHolder);
        s.route("POST", "order/cp-member-insurance-order/add", this::placeInsurance);
        s.route("POST", "order/cp-member-insurance-order/buy", this::placeInsurance);
        s.route("GET", "member/cp-member-insurance/order/info", this::policy);
        s.route("GET", "order/cp-member-address-order/index", this::shipments);
        s.route("GET", "member/cp-member-address/index", this::addresses);
        s.route("POST", "member/cp-member-address/add", r -> saveAddress(r, new Store.Address()));
        s.route("PUT", "member/cp-member-address/update", r -> saveAddress(r, address(r)));
        s.route("DELETE", "member/cp-member-address/status", r -> {
            store.addresses.remove(address(r));
            return null;
        });
    }

    private void addPackage(String brief, long price, long listPrice) {
        Store.InsurancePackage p = new Store.InsurancePackage();
        p.id = store.nextId();
        p.brief = brief;
        p.price = price;
        p.listPrice = listPrice;
        store.insurancePackages.add(p);
    }

    static String plusYear(String time) {
        return LocalDateTime.parse(time, TIME).plusYears(1).format(TIME);
    }

    /** The member's current membership term {start, end}, or null: each paid membership adds a year. */
    static String[] term(Store store, String memberId) {
        List<Store.Order> paid = new ArrayList<>();
        for (Store.Order o : store.orders) {
            if (o.memberId.equals(memberId) && "role".equals(o.kind) && o.payStatus == 1) {
                paid.add(o);
            }
        }
        paid.sort((a, b) -> a.payTime.compareTo(b.payTime));
        String start = null, end = null;
        for (Store.Order o : paid) {
            if (end == null || end.compareTo(o.payTime) < 0) {
                start = o.payTime;
                end = o.payTime;
            }
            end = plusYear(end);
        }
        return end == null || end.compareTo(Store.now()) < 0 ? null : new String[]{start, end};
    }

    Object rightsPrices(Request r) throws ApiError {
        Store.Member m = r.member();
        String[] term = term(store, m.id);
        Map<String, Object> row = map("type", 2, "price", MEMBER_PRICE, "nickname", m.nickname, "photo", m.photo);
        if (term != null) {
            row.put("startTime", term[0]);
            row.put("endTime", term[1]);
        }
        return List.of(row);
    }

    Object addMembership(Request r) throws ApiError {
        Store.Member m = r.member();
        if (r.intParam("type", 0) != 2) {
            throw ApiError.bad("会员类型错误");
        }
        return simple(store.addOrder(m.id, "role", 2, MEMBER_PRICE));
    }

    Object addCard(Request r) throws ApiError {
        Store.Pet p = pet(r, r.need("petId"));
        Store.Order o = store.addOrder(p.memberId, "card", 0, CARD_PRICE);
        o.petId = p.id;
        return simple(o);
    }

    private static Map<String, Object> simple(Store.Order o) {
        return map("id", o.id, "price", o.price, "createTime", o.createTime, "validityPeriod", o.validityPeriod);
    }

    private static Map<String, Object> row(Store.Order o) {
        return map("id", o.id, "type", o.type, "createTime", o.createTime, "price", o.price, "payStatus", o.payStatus);
    }

    private Store.Order order(Request r, String kind, String id) throws ApiError {
        Store.Member m = r.member();
        for (Store.Order o : store.orders) {
            if (o.id.equals(id) && o.kind.equals(kind) && o.memberId.equals(m.id)) {
                return o;
            }
        }
        throw ApiError.bad("订单不存在");
    }

    private Object list(Request r, String kind) throws ApiError {
        Store.Member m = r.member();
        List<Object> rows = new ArrayList<>();
        for (Store.Order o : store.orders) {
            if (o.kind.equals(kind) && o.memberId.equals(m.id)) {
                rows.add(0, row(o));
            }
        }
        return r.page(rows);
    }

    /** What the app hands to the payment SDK: type 0 an Alipay order string, 1 a WeChat pay request. */
    private Object pay(Request r, String kind) throws ApiError {
        Store.Order o = order(r, kind, r.need("id"));
        if (o.payStatus != 2) {
            throw ApiError.bad(o.payStatus == 1 ? "订单已支付" : "订单已关闭");
        }
        String amount = String.format("%d.%02d", o.price / 100, o.price % 100);
        int type = r.intParam("type", -1);
        if (type == 0) {
            String biz = "{\"out_trade_no\":\"" + o.id + "\",\"total_amount\":\"" + amount
                    + "\",\"subject\":\"" + kind + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            // Alipay's app payment needs an order string that the merchant server signs, adding
            // sign and sign_type parameters; this one has neither and uses a fixed app_id, so
            // Alipay would not accept it as a real payment.
            return map("data", "app_id=norvovan&biz_content=" + java.net.URLEncoder.encode(biz, java.nio.charset.StandardCharsets.UTF_8)
                    + "&charset=utf-8&method=alipay.trade.app.pay&timestamp=" + Store.now().replace(' ', '+') + "&version=1.0");
        } else if (type == 1) {
            // A real WeChat Pay app request carries a prepayId that WeChat issues for the order
            // and a sign computed over these fields; here prepayId is only "wx" plus the order id,
            // appId and partnerId are fixed, and sign is empty.
            return map("appId", "norvovan", "partnerId", "norvovan", "prepayId", "wx" + o.id,
                    "packageValue", "Sign=WXPay", "nonceStr", Store.random("0123456789abcdef", 16),
                    "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "");
        }
        throw ApiError.bad("请选择支付方式");
    }

    private Store.Pet pet(Request r, String id) throws ApiError {
        Store.Member m = r.member();
        for (Store.Pet p : store.pets) {
            if (p.id.equals(id) && p.memberId.equals(m.id)) {
                return p;
            }
        }
        throw ApiError.bad("宠物不存在");
    }

    /** The pet's insurance paid last, or null when it has none. */
    private Store.Order insurance(Store.Pet p) {
        Store.Order last = null;
        for (Store.Order o : store.orders) {
            if ("insurance".equals(o.kind) && p.id.equals(o.petId) && o.payStatus == 1
                    && (last == null || last.payTime.compareTo(o.payTime) <= 0)) {
                last = o;
            }
        }
        return last;
    }

    Object packages(Request r) throws ApiError {
        Store.Member m = r.member();
        String petId = r.param("petId");
        List<Object> pets = new ArrayList<>(), data = new ArrayList<>();
        for (Store.Pet p : store.pets) {
            if (p.memberId.equals(m.id) && (petId == null || p.id.equals(petId))) {
                pets.add(map("id", p.id, "name", p.name, "photo", p.photo));
            }
        }
        if (petId != null && pets.isEmpty()) {
            throw ApiError.bad("宠物不存在");
        }
        for (Store.InsurancePackage p : store.insurancePackages) {
            data.add(map("id", p.id, "brief", p.brief, "price", p.price,
                    "showPriceTwo", p.listPrice == 0 ? "" : "￥" + p.listPrice / 100));
        }
        return map("memberInfo", map("photo", m.photo, "icon", "", "nickname", m.nickname,
                        "brief", term(store, m.id) == null ? "普通用户" : "宠它会员"),
                "packageInfo", map("data", data, "info", map("packageUrl", PAGES + "package.html",
                        "piccImage", PAGES + "picc.png", "rightsImage", PAGES + "rights.png")),
                "petInfo", pets);
    }

    Object roleInfo(Request r) throws ApiError {
        Store.Member m = r.member();
        String[] term = term(store, m.id);
        long saved = 0;
        for (Store.Order o : store.orders) {
            for (Store.InsurancePackage p : store.insurancePackages) {
                if (o.memberId.equals(m.id) && o.payStatus == 1 && p.id.equals(o.packageId) && p.listPrice > 0) {
                    saved += p.listPrice - o.price;
                }
            }
        }
        return map("rightsImage", PAGES + "rights.png", "rightsUrl", PAGES + "rights.html",
                "memberInfo", map("nickname", m.nickname, "photo", m.photo, "icon", "",
                        "brief", term == null ? "您还不是宠它会员" : "有效期至" + term[1].substring(0, 10),
                        "account", "会员号 " + m.id, "saveMoney", "已省 ￥" + saved / 100));
    }

    Object insuredPets(Request r) throws ApiError {
        Store.Member m = r.member();
        List<Object> buy = new ArrayList<>(), noBuy = new ArrayList<>();
        for (Store.Pet p : store.pets) {
            Store.Order o = p.memberId.equals(m.id) ? insurance(p) : null;
            String end = o == null ? null : plusYear(o.payTime);
            if (end != null && end.compareTo(Store.now()) > 0) {
                buy.add(map("petId", p.id, "petName", p.name, "petPhoto", p.photo, "endTime", end.substring(0, 10)));
            } else if (p.memberId.equals(m.id)) {
                noBuy.add(map("petId", p.id, "petName", p.name, "petPhoto", p.photo));
            }
        }
        return map("buyInsurance", buy, "noBuyInsurance", noBuy);
    }

    private static String field(Request r, String name, String empty) throws ApiError {
        String v = r.param(name);
        if (v == null || v.trim().isEmpty()) {
            throw ApiError.bad(empty);
        }
        return v.trim();
    }

    Object addHolder(Request r) throws ApiError {
        Store.Member m = r.member();
        Store.PolicyHolder h = new Store.PolicyHolder();
        h.realName = field(r, "realName", "请输入姓名");
        h.idCard = field(r, "idCard", "请输入身份证号");
        h.phone = field(r, "phone", "请输入手机号");
        h.email = field(r, "email", "请输入邮箱");
        h.homeAddress = field(r, "homeAddress", "请输入家庭住址");
        if (!h.idCard.matches("\\d{17}[\\dXx]")) {
            throw ApiError.bad("身份证号格式错误");
        }
        if (!h.phone.matches("1\\d{10}")) {
            throw ApiError.bad("手机号格式错误");
        }
        store.policyHolders.put(m.id, h);
        return h;
    }

    /** Places (or finds the unpaid) insurance order for a pet and package, with the member's policy holder. */
    Object placeInsurance(Request r) throws ApiError {
        Store.Pet pet = pet(r, field(r, "petId", "请选择宠物"));
        String packageId = field(r, "insurancePackageId", "请选择套餐");
        Store.InsurancePackage pkg = null;
        for (Store.InsurancePackage p : store.insurancePackages) {
            pkg = p.id.equals(packageId) ? p : pkg;
        }
        Store.PolicyHolder holder = store.policyHolders.get(pet.memberId);
        if (pkg == null) {
            throw ApiError.bad("套餐不存在");
        } else if (holder == null) {
            throw ApiError.bad("请先添加投保人");
        }
        Store.Order order = null;
        for (Store.Order o : store.orders) {
            if ("insurance".equals(o.kind) && o.payStatus == 2 && pet.id.equals(o.petId) && packageId.equals(o.packageId)) {
                order = o;
            }
        }
        if (order == null) {
            order = store.addOrder(pet.memberId, "insurance", 0, pkg.price);
            order.petId = pet.id;
            order.packageId = pkg.id;
        }
        order.holder = holder;
        return map("orderInfo", map("id", order.id, "petName", pet.name, "petPhoto", pet.photo,
                "createTime", order.createTime, "validityPeriod", order.validityPeriod, "giftBagBrief", "盲盒礼包",
                "publicWelfareBrief", "每单捐出1元救助流浪动物", "price", order.price));
    }

    /** The policy of an insurance order; its number is issued once the order is paid. */
    Object policy(Request r) throws ApiError {
        Store.Order o = order(r, "insurance", r.need("orderId"));
        Store.PolicyHolder h = o.holder;
        return map("policyNo", o.payStatus == 1 ? "NV" + o.payTime.substring(0, 10).replace("-", "") + o.id : "",
                "realName", h.realName, "idCard", h.idCard, "idCardExpireTime", "", "phone", h.phone,
                "email", h.email, "homeAddress", h.homeAddress, "memberId", o.memberId);
    }

    /** The blind-box gift of each paid insurance order, newest first. */
    Object shipments(Request r) throws ApiError {
        Store.Member m = r.member();
        List<Object> rows = new ArrayList<>();
        for (Store.Order o : store.orders) {
            if ("insurance".equals(o.kind) && o.payStatus == 1 && o.memberId.equals(m.id)) {
                rows.add(0, map("createTime", o.payTime, "type", 0, "deliveryStatus", o.shipCode == null ? 0 : 1,
                        "shipCode", o.shipCode, "shipName", o.shipName));
            }
        }
        return rows;
    }

    /** The member's addresses, the default one first. */
    List<Store.Address> addresses(Request r) throws ApiError {
        Store.Member m = r.member();
        List<Store.Address> rows = new ArrayList<>();
        for (Store.Address a : store.addresses) {
            if (a.memberId.equals(m.id)) {
                rows.add(a.top == 1 ? 0 : rows.size(), a);
            }
        }
        return rows;
    }

    private Store.Address address(Request r) throws ApiError {
        Store.Member m = r.member();
        String id = r.need("id");
        for (Store.Address a : store.addresses) {
            if (a.id.equals(id) && a.memberId.equals(m.id)) {
                return a;
            }
        }
        throw ApiError.bad("地址不存在");
    }

    /** Adds (no id yet) or changes an address; a member's first address is the default one. */
    private Object saveAddress(Request r, Store.Address a) throws ApiError {
        Store.Member m = r.member();
        String name = field(r, "name", "请输入收货人"), phone = field(r, "phone", "请输入手机号");
        String details = field(r, "details", "请输入详细地址");
        if (!phone.matches("1\\d{10}")) {
            throw ApiError.bad("手机号格式错误");
        }
        a.name = name;
        a.phone = phone;
        a.details = details;
        if (a.id == null) {
            a.id = store.nextId();
            a.memberId = m.id;
            a.top = addresses(r).isEmpty() ? 1 : 0;
            store.addresses.add(a);
        }
        return map("id", a.id);
    }
}
