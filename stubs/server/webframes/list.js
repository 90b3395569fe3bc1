// Fills the page's list from its JSON script (var myjsonstuff = ...), one item a row.
function list(items, row) {
    var ul = document.getElementById("list");
    for (var i = 0; i < items.length; i++) {
        var li = document.createElement("li");
        li.innerHTML = row(items[i]);
        ul.appendChild(li);
    }
}
